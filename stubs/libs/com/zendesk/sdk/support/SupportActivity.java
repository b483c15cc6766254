/*
 * Shows the options the Builder was given as plain text, instead of the help center content the
 * Zendesk SDK's screen loads.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Zendesk Support SDK's help center screen (the SDK is not served by any
 * registry). It shows the options it was opened with.
 */
public class SupportActivity extends Activity {

    private static final String EXTRA_CATEGORIES_COLLAPSED = "categoriesCollapsed";
    private static final String EXTRA_CONTACT_US_BUTTON = "contactUsButtonVisibility";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Help center\n"
                + EXTRA_CATEGORIES_COLLAPSED + ": " + getIntent().getBooleanExtra(EXTRA_CATEGORIES_COLLAPSED, false) + "\n"
                + EXTRA_CONTACT_US_BUTTON + ": " + getIntent().getSerializableExtra(EXTRA_CONTACT_US_BUTTON));
        setContentView(text);
    }

    public static class Builder {

        private boolean categoriesCollapsed;
        private ContactUsButtonVisibility contactUsButtonVisibility;

        public Builder withCategoriesCollapsed(boolean categoriesCollapsed) {
            this.categoriesCollapsed = categoriesCollapsed;
            return this;
        }

        public Builder withContactUsButtonVisibility(ContactUsButtonVisibility visibility) {
            this.contactUsButtonVisibility = visibility;
            return this;
        }

        public void show(Context context) {
            Intent intent = new Intent(context, SupportActivity.class);
            intent.putExtra(EXTRA_CATEGORIES_COLLAPSED, categoriesCollapsed);
            intent.putExtra(EXTRA_CONTACT_US_BUTTON, contactUsButtonVisibility);
            context.startActivity(intent);
        }
    }
}
