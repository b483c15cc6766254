/*
 * Loads the offers for one store tab (internet or voice) and builds the sections the view shows,
 * then tracks a pending mobile-money purchase. loadData starts three Rx chains whose callbacks run
 * on the main thread: the product list, the loan data for the lend section, and a balance check
 * that adds one suggestion. That suggestion is a server recommendation, the priciest affordable
 * offer, or the priciest loan within the available credit. Each chain writes into the shared
 * ProductSectionBuilder and sets its finished flag, and refresh hands the builder to the view only
 * once all three flags are set. subscribe must run before any load, because every request is added
 * to the CompositeDisposable it creates. After the view has drawn the list, onProductsDisplayed
 * indexes the product items so findPurchaseItem and the purchase-status calls can use them.
 */
package com.milalor.tigoshop.ui.store.products;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.ServiceCategory;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.ui.store.products.resources.ProductSectionBuilder;
import com.milalor.tigoshop.ui.store.purchase.model.MfsTransaction;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppException;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.rx.ApiErrorHandler.ErrorObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

public class ProductsPresenter implements ProductsContract.ProductsPresenter {

	private ProductsContract.ProductsView view;
	private ApiService repository;
	private CompositeDisposable disposables;
	/**
	 * Each chain keeps its own observer so that restarting it can remove the old one from the
	 * composite; in RxJava 2, remove also disposes it, so the earlier request's callbacks stop
	 * firing.
	 */
	private ErrorObserver<List<TigoModels.ProductOffer>> productsSubscription;
	private ErrorObserver<LendData> lendDataSubscription;
	private ErrorObserver<LowBalanceData> lowBalanceSubscription;
	private ErrorObserver<List<TigoModels.ProductIdentifier>> recommendationsSubscription;
	private ErrorObserver<RecommendedLendData> recommendedLendSubscription;
	/**
	 * Collects the sections from every chain; cleared at the start of each loadData.
	 */
	private ProductSectionBuilder selection;
	/**
	 * Decides which categories every filter in this class keeps.
	 */
	private ProductsFragment.ProductListType productType;
	private ErrorObserver<TigoModels.TransactionInfo> mfsStatusSubscription;
	/**
	 * Product items keyed by product id, built by onProductsDisplayed; it stays null until that
	 * has run once.
	 */
	private Map<String, ProductLvi> productLvis;
	/**
	 * Product id of the pending transaction whose banner was shown, returned by getProductId.
	 */
	private String pendingProductId;
	// Each flag is set once its request has finished; the view is refreshed only when all three are set.
	protected boolean productsLoaded = false;
	protected boolean lendDataLoaded = false;
	protected boolean recommendationsLoaded = false;

	public ProductsPresenter(ProductsContract.ProductsView view, ApiService repository, ProductsFragment.ProductListType type) {
		this.view = view;
		this.repository = repository;
		this.productType = type;
		this.view.setPresenter(this);
		this.selection = new ProductSectionBuilder();
	}

	/**
	 * A disposed CompositeDisposable disposes anything later added to it, so a fresh one is made
	 * after unsubscribe; calling this again while active keeps the same composite.
	 */
	@Override
	public void subscribe() {
		Timber.d("CompositeDisposable subscribe");
		if (disposables == null || disposables.isDisposed()) {
			disposables = new CompositeDisposable();
		}
	}

	@Override
	public void unsubscribe() {
		Timber.d("CompositeDisposable unsubscribe");
		// Cancels every request still running; this needs subscribe to have created the composite
		// first.
		disposables.dispose();
	}

	/**
	 * The selection and the finished flags are cleared first, so results from an earlier load
	 * cannot mix with the new ones and the view waits for all three requests again.
	 */
	@Override
	public void loadData() {
		selection.clear();
		productsLoaded = lendDataLoaded = recommendationsLoaded = false;
		loadProducts();
		loadLendData();
		// The balance check is the chain that eventually sets recommendationsLoaded, through
		// whichever branch it takes.
		loadLowBalanceCheck();
	}

	private void loadProducts() {
		if (productsSubscription != null) {
			disposables.remove(productsSubscription);
		}

		// This request alone fills the main product list; loadLowBalanceCheck subscribes to
		// getProducts separately.
		productsSubscription = repository.getProducts()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ErrorObserver<List<TigoModels.ProductOffer>>(view) {
					@Override
					public void onNext(CacheEntry<List<TigoModels.ProductOffer>> response) {
						handleResponse(response);
					}

					@Override
					public void handleResponse(CacheEntry<List<TigoModels.ProductOffer>> response) {
						Timber.d("getProducts onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
						productsLoaded = true;
						showProducts(response.data);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						Timber.e("getProducts onError");
						// The flag is set even on failure so the view is not left waiting; refresh
						// then shows an error only if the other chains added nothing.
						productsLoaded = true;
						refresh(isCustomError(e));
					}
				});
		disposables.add(productsSubscription);
	}

	/**
	 * zip emits only once all three sources have emitted and fails as soon as any one fails, so a
	 * single failed request drops the whole lend section.
	 */
	private void loadLendData() {
		if (lendDataSubscription != null) {
			disposables.remove(lendDataSubscription);
		}
		// The zip combines getLoanProducts, getBalances and getLendScore, in the order the zipper expects: loan
		// products, categories, then account balance.
		lendDataSubscription = Observable.zip(repository.getLoanProducts(), repository.getBalances(), repository.getLendScore(), createLendDataZipper())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribeWith(new ErrorObserver<LendData>(view) {
					@Override
					public void onNext(CacheEntry<LendData> response) {
						handleResponse(response);
					}

					@Override
					public void handleResponse(CacheEntry<LendData> response) {
						Timber.d("getLendData onNext");
						lendDataLoaded = true;
						onLendData(response.data);
					}

					@Override
					public void onError(Throwable e) {
						// Unlike the products observer, this does not call super.onError; it only
						// marks the chain finished and refreshes.
						Timber.d("getLendData onError");
						lendDataLoaded = true;
						refresh(isCustomError(e));
					}
				});
		disposables.add(lendDataSubscription);
	}

	// Checks if a purchase matches the tab type.
	private boolean matchesPurchaseType(String category) {
		if (productType == ProductsFragment.ProductListType.INTERNET) {
			return category.equalsIgnoreCase(ServiceCategory.DATA.name());
		} else if (productType == ProductsFragment.ProductListType.VOICE) {
			return category.equalsIgnoreCase(ServiceCategory.VOICE.name()) || category.equalsIgnoreCase(ServiceCategory.SMS.name()) || category.equalsIgnoreCase(ServiceCategory.COMBO.name());
		}
		// Any other tab type matches no category, so every filter below returns nothing for it.
		return false;
	}


	/**
	 * Keeps offers for the current tab; in Bolivia recurring offers are also dropped, while
	 * elsewhere recurrence is ignored.
	 */
	private List<TigoModels.ProductOffer> filterProducts(List<TigoModels.ProductOffer> products) {
		List<TigoModels.ProductOffer> temp = new ArrayList<>();
		for (TigoModels.ProductOffer product : products) {
			if (AppConfig.isNotBolivia() || !product.isRecurring()) {
				if (matchesPurchaseType(product.category())) {
					temp.add(product);
				}
			}
		}
		return temp;
	}

	protected void showProducts(List<TigoModels.ProductOffer> products) {
		// The filtered offers become the builder's main list; nothing is shown until the other two
		// flags are set as well.
		selection.setRecommended(filterProducts(products));
		refresh(false);
	}

	/**
	 * Same tab filter as filterProducts, without the recurrence rule.
	 */
	private List<TigoModels.LoanProduct> filterLendProducts(List<TigoModels.LoanProduct> products) {
		List<TigoModels.LoanProduct> lendProducts = new ArrayList<>();
		for (TigoModels.LoanProduct product : products) {
			if (matchesPurchaseType(product.category())) {
				lendProducts.add(product);
			}
		}
		return lendProducts;
	}

	/**
	 * True only in El Salvador on the voice tab, and only when the lend info has an emergency call
	 * price and at least one emergency call left; a null lend info gives false.
	 */
	private boolean isLendEligible(TigoModels.AccountBalance lendInfo) {
		return AppConfig.isElSalvador() && productType == ProductsFragment.ProductListType.VOICE && lendInfo != null && lendInfo.emergencyCallPrice() != null && lendInfo.emergencyCallsAvailable() != null && lendInfo.emergencyCallsAvailable() > 0;
	}

	/**
	 * The balance shown here is the amount of the first category item, or zero when there is none.
	 */
	protected void onLendData(LendData data) {
		// Loan products are filtered by tab like the offers, and the eligibility result is passed
		// alongside the raw lend info.
		selection.setLend(
				filterLendProducts(data.products),
				getBalanceAmount(data.balance),
				data.lendInfo,
				isLendEligible(data.lendInfo)
		);
		refresh(false);
	}

	/**
	 * The combined entry is stamped with status 200 and the current time rather than taken from
	 * any one source.
	 */
	private Function3<CacheEntry<List<TigoModels.LoanProduct>>, CacheEntry<TigoModels.CategoriesResponse>, CacheEntry<TigoModels.AccountBalance>, CacheEntry<LendData>> createLendDataZipper() {
		return ((productsEntry, categoriesEntry, balanceEntry) -> {
			LendData lendData = new LendData(productsEntry.data, categoriesEntry.data, balanceEntry.data);
			return new CacheEntry<>(lendData, null, System.currentTimeMillis(), 200, null);
		});
	}

	/**
	 * Runs after every chain step but acts only once all three flags are set, then shows the
	 * builder if it has content and the load error otherwise. Only the isNetworkError of the call
	 * that arrives last is used, so a network failure reported earlier by another chain is not
	 * passed on if the last call passes false.
	 */
	protected void refresh(boolean isNetworkError) {
		if (productsLoaded && lendDataLoaded && recommendationsLoaded) {
			if (selection.hasContent()) {
				view.onProductsLoaded(selection);
			} else {
				view.showLoadError(isNetworkError);
			}
		}
	}

	/**
	 * Decides which single suggestion section is added. Success goes to onLowBalanceData; if
	 * products or balances fail, the loan suggestion is tried instead, so the chain still ends
	 * with recommendationsLoaded set.
	 */
	private void loadLowBalanceCheck() {
		if (lowBalanceSubscription != null) {
			disposables.remove(lowBalanceSubscription);
		}
		lowBalanceSubscription = Observable.zip(repository.getProducts(), repository.getBalances(), createLowBalanceZipper())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribeWith(new ErrorObserver<LowBalanceData>(view) {
					@Override
					public void onNext(CacheEntry<LowBalanceData> response) {
						handleResponse(response);
					}

					@Override
					public void handleResponse(CacheEntry<LowBalanceData> response) {
						Timber.d("getLowBalanceCheckData onNext");
						onLowBalanceData(response.data.products, response.data.balance);
					}

					@Override
					public void onError(Throwable e) {
						Timber.d("getLowBalanceCheckData onError");
						loadRecommendedLend();
					}
				});
		disposables.add(lowBalanceSubscription);
	}

	protected void onLowBalanceData(List<TigoModels.ProductOffer> products, TigoModels.CategoriesResponse balance) {
		BigDecimal amount = getBalanceAmount(balance);
		// An empty product list, a null amount, or the BigDecimal.ZERO that getBalanceAmount
		// returns when no balance exists sends the check to the loan suggestion.
		if (products != null && !products.isEmpty() && amount != null && !amount.equals(BigDecimal.ZERO)) {
			final List<TigoModels.ProductOffer> filteredProducts = filterProducts(products);
			// Example: a balance of 10 with tab offers priced 5, 8 and 12 gives two affordable
			// offers, so the loan suggestion is loaded; add one at 9 and the recommendation
			// request runs instead.
			if (hasFewAffordable(amount, filteredProducts)) {
				loadRecommendedLend();
			} else {
				loadRecommendations(amount, filteredProducts);
			}
		} else {
			loadRecommendedLend();
		}
	}

	/**
	 * Only the first core category counts; a null balance, null categories or an empty core list
	 * yields BigDecimal.ZERO rather than null.
	 */
	private BigDecimal getBalanceAmount(TigoModels.CategoriesResponse balance) {
		if (balance != null && balance.categories() != null && balance.categories().core() != null && !balance.categories().core().isEmpty()) {
			return balance.categories().core().get(0).amount();
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Counts offers with a positive price no higher than the balance and stops at the third, so
	 * true means at most two. Free offers never count, and an empty list returns true.
	 */
	private boolean hasFewAffordable(BigDecimal balance, List<TigoModels.ProductOffer> products) {
		int affordableCount = 0;
		for (TigoModels.ProductOffer product : products) {
			if (product.price().compareTo(BigDecimal.ZERO) > 0 && balance.compareTo(product.price()) >= 0) {
				affordableCount++;
			}
			if (affordableCount > 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stamped the same way as the lend zipper; a failure of either source fails the zip.
	 */
	private BiFunction<CacheEntry<List<TigoModels.ProductOffer>>, CacheEntry<TigoModels.CategoriesResponse>, CacheEntry<LowBalanceData>> createLowBalanceZipper() {
		return (productsEntry, categoriesEntry) -> {
			LowBalanceData lowBalanceData = new LowBalanceData(productsEntry.data, categoriesEntry.data);
			return new CacheEntry<>(lowBalanceData, null, System.currentTimeMillis(), 200, null);
		};
	}

	/**
	 * amount and products are the balance and the tab-filtered offers, kept so both the success
	 * and error paths can fall back to them.
	 */
	private void loadRecommendations(BigDecimal amount, List<TigoModels.ProductOffer> products) {
		if (recommendationsSubscription != null) {
			disposables.remove(recommendationsSubscription);
		}
		recommendationsSubscription = repository.getRecommendations()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ErrorObserver<List<TigoModels.ProductIdentifier>>(view) {
					@Override
					public void onNext(CacheEntry<List<TigoModels.ProductIdentifier>> response) {
						handleResponse(response);
					}

					@Override
					public void handleResponse(CacheEntry<List<TigoModels.ProductIdentifier>> response) {
						Timber.d("getRecommendations onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
						onRecommendations(amount, products, response.data);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						Timber.e("getRecommendations onError");
						onFallbackProduct(amount, products);
					}
				});
		disposables.add(recommendationsSubscription);
	}

	/**
	 * A recommendation is used only if its product id is also among the tab-filtered offers. When
	 * no recommendation matches the tab, or its product is not in that list, the highest
	 * affordable offer is used instead.
	 */
	protected void onRecommendations(BigDecimal amount, List<TigoModels.ProductOffer> products, List<TigoModels.ProductIdentifier> recommended) {
		TigoModels.ProductIdentifier eligible = findEligibleRecommendation(recommended);
		TigoModels.ProductOffer offer = null;
		if (eligible != null) {
			offer = findProductById(products, eligible.productId());
		}

		if (offer != null) {
			selection.addRecommendedSection(offer);
			recommendationsLoaded = true;
			refresh(false);
		} else {
			onFallbackProduct(amount, products);
		}
	}

	// Returns the first recommendation whose category matches the current tab.
	private TigoModels.ProductIdentifier findEligibleRecommendation(List<TigoModels.ProductIdentifier> recommended) {
		// A null or empty list gives null, which sends onRecommendations to the fallback.
		if (recommended != null && !recommended.isEmpty()) {
			for (TigoModels.ProductIdentifier product : recommended) {
				if (matchesPurchaseType(product.category())) {
					return product;
				}
			}
		}
		return null;
	}

	private TigoModels.ProductOffer findProductById(List<TigoModels.ProductOffer> products, String productId) {
		// Returns null for an empty id or list; with duplicate ids the first offer wins.
		if (products != null && !products.isEmpty() && !Strings.isEmpty(productId)) {
			for (TigoModels.ProductOffer product : products) {
				if (productId.equals(product.productId())) {
					return product;
				}
			}
		}
		return null;
	}

	/**
	 * The flag is set whether or not an offer was found, so this chain never leaves the view
	 * waiting.
	 */
	protected void onFallbackProduct(BigDecimal amount, List<TigoModels.ProductOffer> products) {
		TigoModels.ProductOffer fallbackProduct = findHighestAffordable(amount, products);
		if (fallbackProduct != null) {
			selection.addLastPurchaseSection(fallbackProduct);
		}
		recommendationsLoaded = true;
		refresh(false);
	}

	/**
	 * Picks the largest price not above amount; equal prices keep the earlier offer, and unlike
	 * hasFewAffordable, zero-priced offers qualify. Example: amount 10 with prices 4, 10 and 15
	 * picks 10; an amount below every price gives null.
	 */
	private TigoModels.ProductOffer findHighestAffordable(BigDecimal amount, List<TigoModels.ProductOffer> products) {
		TigoModels.ProductOffer maxOffer = null;
		for (TigoModels.ProductOffer offer : products) {
			if (amount.compareTo(offer.price()) >= 0) {
				if (maxOffer == null || offer.price().compareTo(maxOffer.price()) > 0) {
					maxOffer = offer;
				}
			}
		}
		return maxOffer;
	}

	/**
	 * Reached when the balance is too low or missing, or when the balance check failed; a failure
	 * here refreshes without the network-error flag.
	 */
	protected void loadRecommendedLend() {
		if (recommendedLendSubscription != null) {
			disposables.remove(recommendedLendSubscription);
		}
		recommendedLendSubscription = Observable.zip(repository.getLoanProducts(), repository.getLendScore(), createRecommendedLendZipper())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribeWith(new ErrorObserver<RecommendedLendData>(view) {
					@Override
					public void onNext(CacheEntry<RecommendedLendData> response) {
						handleResponse(response);
					}

					@Override
					public void handleResponse(CacheEntry<RecommendedLendData> response) {
						Timber.d("getRecommendedLendProductData onNext");
						onRecommendedLendData(response.data.lendInfo, response.data.products);
					}

					@Override
					public void onError(Throwable e) {
						Timber.d("getRecommendedLendProductData onError");
						recommendationsLoaded = true;
						refresh(false);
					}
				});
		disposables.add(recommendedLendSubscription);
	}

	protected void onRecommendedLendData(TigoModels.AccountBalance lendInfo, List<TigoModels.LoanProduct> products) {
		// Whether or not a loan is found, the chain is marked finished.
		TigoModels.LoanProduct recommendedProduct = findHighestAffordableLend(lendInfo, products);
		if (recommendedProduct != null) {
			selection.addLendSection(recommendedProduct);
		}

		recommendationsLoaded = true;
		refresh(false);
	}

	private TigoModels.LoanProduct findHighestAffordableLend(TigoModels.AccountBalance lendInfo,
	                                                         List<TigoModels.LoanProduct> products) {
		// No credit, credit equal to BigDecimal.ZERO, or no products means no loan suggestion.
		if (lendInfo.creditAvailable() == null || lendInfo.creditAvailable().equals(BigDecimal.ZERO) || products == null) {
			return null;
		}

		// Example: credit 20 with tab-matching loans totalling 15, 20 and 25 picks the one at 20;
		// ties keep the earlier loan. Loans are filtered by tab here because this chain gets them
		// unfiltered.
		TigoModels.LoanProduct maxOffer = null;
		for (TigoModels.LoanProduct offer : products) {
			if (matchesPurchaseType(offer.category()) && lendInfo.creditAvailable().compareTo(offer.totalPrice()) >= 0) {
				if (maxOffer == null || offer.totalPrice().compareTo(maxOffer.totalPrice()) > 0) {
					maxOffer = offer;
				}
			}
		}
		return maxOffer;
	}

	private BiFunction<CacheEntry<List<TigoModels.LoanProduct>>, CacheEntry<TigoModels.AccountBalance>, CacheEntry<RecommendedLendData>> createRecommendedLendZipper() {
		return ((productsEntry, balanceEntry) -> {
			RecommendedLendData recommendedLendData = new RecommendedLendData(productsEntry.data, balanceEntry.data);
			return new CacheEntry<>(recommendedLendData, null, System.currentTimeMillis(), 200, null);
		});
	}

	@Override
	public void onProductsDisplayed(ArrayList<ListItem> items) {
		// Rebuilding the map from the items just displayed keeps findPurchaseItem in step with the
		// current list.
		buildProductMap(items);
		MfsTransaction mfsTransaction = AppPreferences.getInstance().getPendingTransaction();

		// If transaction is valid and it's the same user, then we will present the status.
		if (mfsTransaction != null
				&& AuthSession.getMsisdn().equalsIgnoreCase(mfsTransaction.getReference())
				&& mfsTransaction.getStoreTabType().equalsIgnoreCase(productType.name())) {
			// Stored for getProductId; it is not cleared when no transaction matches, so an
			// earlier value can remain.
			pendingProductId = mfsTransaction.getProductId();
			view.showPurchaseBanner(mfsTransaction);
		}
	}

	@Override
	public void checkPurchaseStatus(String transactionId) {
		// Cancels any earlier status request before asking for the state of this transaction.
		if (mfsStatusSubscription != null) {
			disposables.remove(mfsStatusSubscription);
		}

		mfsStatusSubscription = repository.getMfsPurchaseStatus(transactionId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ErrorObserver<TigoModels.TransactionInfo>(view) {
					@Override
					public void onNext(CacheEntry<TigoModels.TransactionInfo> response) {
						handleResponse(response);
					}

					@Override
					public void handleResponse(CacheEntry<TigoModels.TransactionInfo> response) {
						Timber.d("getMfsPurchaseStatus onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
						onMfsPurchaseStatus(response.data);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						Timber.e("getMfsPurchaseStatus onError");
						showPurchaseError(e);
					}
				});
		disposables.add(mfsStatusSubscription);
	}

	@Override
	public PurchaseItem findPurchaseItem(String productId) {
		// Needs onProductsDisplayed to have built productLvis; an empty id or one not in the
		// displayed list gives null.
		if (!Strings.isEmpty(productId) && productLvis.containsKey(productId)) {
			ProductLvi lvi = productLvis.get(productId);
			return new PurchaseItem(lvi.getProduct());
		}
		return null;
	}

	@Override
	public String getProductId() {
		return pendingProductId;
	}

	protected void onMfsPurchaseStatus(TigoModels.TransactionInfo result) {
		TigoModels.TransactionInfo.TransactionState state = TigoModels.TransactionInfo.TransactionState.fromValue(result.status());

		// Authorized and waiting-for-callback keep the stored transaction, so onProductsDisplayed
		// can show its banner again; every other state clears it.
		if (state != TigoModels.TransactionInfo.TransactionState.AUTHORIZED
				&& state != TigoModels.TransactionInfo.TransactionState.WAITING_FOR_CALLBACK) {
			AppPreferences.getInstance().clearPendingTransaction();
		}

		// The view always receives the result with a null message, whatever the state.
		view.onPurchaseResult(result, null);
	}

	protected void showPurchaseError(Throwable error) {
		// Starts from the default message and uses the error body's message only for an
		// ErrorCodeException that carries a body.
		String message = App.getAppContext().getString(R.string.purchase_failed_default_message);
		if (error instanceof AppException.ErrorCodeException) {
			AppException.ErrorCodeException ece = (AppException.ErrorCodeException) error;
			if (ece.getErrorBody() != null) {
				message = ((AppException.ErrorCodeException) error).getErrorBody().message();
			}
		}
		view.onPurchaseResult(null, message);
	}

	private void buildProductMap(ArrayList<ListItem> items) {
		// A new map each time; with duplicate product ids the later item replaces the earlier, and
		// items that are not ProductLvi are skipped.
		productLvis = new HashMap<>();
		for (int i = 0; i < items.size(); i++) {
			ListItem item = items.get(i);
			if (item instanceof ProductLvi) {
				ProductLvi lvi = (ProductLvi) item;
				productLvis.put(lvi.getProduct().getId(), lvi);
			}
		}
	}

	/**
	 * Holds the result of the low-balance zip: the unfiltered offers and the balance categories.
	 */
	private class LowBalanceData {
		List<TigoModels.ProductOffer> products;
		TigoModels.CategoriesResponse balance;

		LowBalanceData(List<TigoModels.ProductOffer> products, TigoModels.CategoriesResponse balance) {
			this.products = products;
			this.balance = balance;
		}
	}

	/**
	 * Holds the result of the lend zip; the constructor takes products, balance, then lend info,
	 * matching the zipper's argument order.
	 */
	private class LendData {
		TigoModels.CategoriesResponse balance;
		List<TigoModels.LoanProduct> products;
		TigoModels.AccountBalance lendInfo;

		LendData(List<TigoModels.LoanProduct> products, TigoModels.CategoriesResponse balance, TigoModels.AccountBalance lend) {
			this.balance = balance;
			this.products = products;
			this.lendInfo = lend;
		}
	}

	/**
	 * Holds the result of the recommended-lend zip, which has loans and lend info but no balance
	 * categories.
	 */
	private class RecommendedLendData {
		List<TigoModels.LoanProduct> products;
		TigoModels.AccountBalance lendInfo;

		RecommendedLendData(List<TigoModels.LoanProduct> products, TigoModels.AccountBalance lend) {
			this.products = products;
			this.lendInfo = lend;
		}
	}
}
