/*
 * On send, takes the typed message and offers it as plain text through the system chooser, titled
 * with the contact_us string, so any app that accepts shared text can deliver it.
 */
package com.ixvino.android.tamtam.africa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * A message field and a send button that hands a non-empty message to the sharing menu.
 */
public class ContactUsActivity extends SubPageBaseDrawerMenuActivity {

	public ContactUsActivity() {
		super(R.layout.contact_us);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.contact_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = ((EditText) findViewById(R.id.contact_message)).getText().toString();
				// An empty field does nothing, but a message of only spaces is not empty and is
				// sent.
				if (!message.isEmpty()) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_TEXT, message);
					startActivity(Intent.createChooser(i, getResources().getText(R.string.contact_us)));
				}
			}
		});
	}
}
