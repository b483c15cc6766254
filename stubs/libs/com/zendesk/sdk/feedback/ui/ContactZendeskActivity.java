package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import java.util.ArrayList;

/**
 * Stand-in for the Zendesk Support SDK's contact-us form (the SDK is not served by any registry).
 * It shows the subject, tags and ticket fields the request would be filed with.
 */
public class ContactZendeskActivity extends Activity {

    private static final String EXTRA_SUBJECT = "subject";
    private static final String EXTRA_TAGS = "tags";

    public static void startActivity(Context context, BaseZendeskFeedbackConfiguration configuration) {
        Intent intent = new Intent(context, ContactZendeskActivity.class);
        intent.putExtra(EXTRA_SUBJECT, configuration.getRequestSubject());
        intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(configuration.getTags()));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Nothing is sent; the SDK's form lets the user write and submit a request.
        text.setText("Contact us\n"
                + EXTRA_SUBJECT + ": " + getIntent().getStringExtra(EXTRA_SUBJECT) + "\n"
                + EXTRA_TAGS + ": " + getIntent().getStringArrayListExtra(EXTRA_TAGS) + "\n"
                + "fields: " + ZendeskConfig.INSTANCE.getCustomFields());
        setContentView(text);
    }
}
