package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;

/**
 * Stand-in for the Zopim chat SDK's chat screen (the SDK is not served by any registry). It shows
 * the account, session settings and visitor it would chat with.
 */
public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Chat\n" + ZopimChat.describe());
        setContentView(text);
    }
}
