/*
 * Loads the phone's contacts from a ContactsHelper observable and hands each emitted list to the
 * view on the main thread, or null on error. The constructor registers itself with the view. The
 * activity calls subscribe in onStart before loadContacts, and unsubscribe in onStop. Loads are
 * held in a CompositeDisposable, and subscribe recreates it after it has been disposed.
 */
package com.milalor.tigoshop.ui.contacts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.util.ContactsHelper;
import timber.log.Timber;

import java.util.List;

public class SelectContactPresenter implements SelectContactContract.ContactListPresenter {

    private SelectContactContract.ContactListView view;

    // Contact loading
    private DisposableObserver<List<PhoneContact>> contactsSubscription;

    // Disposables
    private CompositeDisposable disposables;

    public SelectContactPresenter(SelectContactContract.ContactListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // Recreate the disposables once they have been disposed
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Throws if subscribe was never called, since disposables is then null.
        disposables.dispose();
    }

    @Override public void loadContacts(List<String> starredContacts) {
        // Removing the previous observer from the composite also disposes it, so a reload cancels
        // an unfinished load and only the newest list reaches the view.
        if (contactsSubscription != null) {
            disposables.remove(contactsSubscription);
        }

        contactsSubscription =
                ContactsHelper.findContacts(starredContacts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<PhoneContact>>() {

                            @Override public void onNext(List<PhoneContact> contacts) {
                                Timber.d("ALL contacts count: %s", contacts.size());
                                view.showContacts(contacts);
                            }

                            @Override public void onError(Throwable e) {
                                Timber.e("getContactInfo onError %s ", e.getMessage());
                                // Passing null makes showContacts fall back to an empty list, so
                                // the screen still leaves its refreshing state.
                                view.showContacts(null);
                            }

                            @Override public void onComplete() {
                            }
                        });
        // If the composite was disposed by unsubscribe without a later subscribe, add disposes
        // this observer at once and no result arrives.
        disposables.add(contactsSubscription);
    }
}
