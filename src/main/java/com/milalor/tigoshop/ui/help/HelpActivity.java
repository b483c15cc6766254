/*
 * Help screen that offers three ways to reach support, each started by a click bound through
 * ButterKnife: a Zendesk help-centre browser, a Zopim live chat and a Zendesk contact form.
 * onCreate inflates the layout and binds the click handlers, then sets the toolbar. Each handler
 * logs an analytics event and then hands off to the matching SDK screen. The only state kept
 * between clicks is the pre-chat form, which is built on the first chat tap and reused after that.
 * The session phone number goes to chat as visitor info and to Zendesk as a custom field.
 */
package com.milalor.tigoshop.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.AppConstants;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.Country;
import com.milalor.tigoshop.util.Strings;
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.ContactUsButtonVisibility;
import com.zendesk.sdk.support.SupportActivity;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.Arrays;
import java.util.List;

public class HelpActivity extends BaseActivity {

    /**
     * Built lazily in startChat and then reused for every later chat tap while this activity
     * instance lives.
     */
    private PreChatForm preChatForm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_acitivy);
        // Binding must follow setContentView, because the generated binder looks up each click
        // target in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.help_toolbar));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreenView("Help");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @OnClick(R.id.tbar_back_icon)
    public void backPressed() {
        // Goes straight to the superclass back handling, so the toolbar arrow behaves like the
        // system back button.
        super.onBackPressed();
    }

    @OnClick(R.id.help_faq_layout)
    public void startFAQ() {
        AnalyticsTracker.faqClicked();

        // Opens the help-centre browser with its categories collapsed and no contact-us button
        // inside it.
        new SupportActivity.Builder()
                .withCategoriesCollapsed(true)
                .withContactUsButtonVisibility(ContactUsButtonVisibility.OFF)
                .show(this);
    }

    @OnClick(R.id.help_chat_layout)
    public void startChat() {
        AnalyticsTracker.chatClicked();

        // build form
        if (preChatForm == null) {
            preChatForm = new PreChatForm.Builder()
                    .name(PreChatForm.Field.REQUIRED)
                    .email(PreChatForm.Field.REQUIRED)
                    .phoneNumber(PreChatForm.Field.REQUIRED)
                    .message(PreChatForm.Field.OPTIONAL)
                    .build();
        }

        // provide form and preferences to SDK initialisation
        ZopimChat.init("YOUR_ZOPIM_ACCOUNT_KEY")
                .preChatForm(preChatForm)
                .emailTranscript(EmailTranscript.DISABLED)
                .department("Bolivia - B2C soporte")
                .tags("bo", "bo_shop_app", "tigoshop_app", "seccion_ayuda", "tigo_app");

        // set visitor info information
        VisitorInfo myInfo = new VisitorInfo.Builder()
                .phoneNumber(AuthSession.getMsisdn())
                .build();
        // Visitor info is rebuilt on every tap from the current session number and set before the
        // chat screen is launched on the next line.
        ZopimChat.setVisitorInfo(myInfo);

        startActivity(new Intent(this, ZopimChatActivity.class));
    }

    @OnClick(R.id.help_contact_us_layout)
    public void startContactUs() {
        // The region is lowercased once and captured by the anonymous configuration; for a region
        // code of "BO" the tags become "shop_app", "bo" and "bo_shop_app".
        final String region = Country.getDefault().getRegionCode().toLowerCase();

        AnalyticsTracker.contactUsClicked();

        BaseZendeskFeedbackConfiguration configuration = new BaseZendeskFeedbackConfiguration() {
            @Override
            public String getRequestSubject() {
                // Resolved through the activity's resources whenever the SDK asks for the subject.
                return getString(R.string.help_request_subject);
            }

            @Override
            public List<String> getTags() {
                return Arrays.asList("shop_app", region, region + "_shop_app");
            }
        };


        // The custom field is set only when a number is present. With an empty number the Zendesk
        // global config is left untouched, so a field set by an earlier tap stays in place.
        if (!Strings.isEmpty(AuthSession.getMsisdn())) {
            CustomField msisdn = new CustomField(AppConstants.MSISDN_FIELD_ID, AuthSession.getMsisdn());
            ZendeskConfig.INSTANCE.setCustomFields(Arrays.asList(msisdn));
        }

        ContactZendeskActivity.startActivity(this, configuration);
    }

}
