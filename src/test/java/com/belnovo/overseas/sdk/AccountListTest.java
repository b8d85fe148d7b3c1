/*
 * Checks that MyAdapter and PopupAdapter both read the loginInfo preferences, where each entry
 * maps an account name to a time, and show one row per entry.
 */
package com.belnovo.overseas.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnovo.overseas.sdk.util.MyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists of accounts that signed in on this device, with their last sign-in time. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {

	@Test
	public void adaptersListSignedInAccounts() {
		Context context = RuntimeEnvironment.getApplication();
		// One stored account, so both adapters must report a count of one.
		context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("lq1001", "2026-12-01 10:00:00").commit();

		MyAdapter myAdapter = new MyAdapter(context);
		PopupAdapter popupAdapter = new PopupAdapter(context);
		assertEquals(1, myAdapter.getCount());
		assertEquals(1, popupAdapter.getCount());

		// With no row to reuse, getView must build one; its text views are looked up by resource
		// name through MResource.
		View row = myAdapter.getView(0, null, null);
		assertEquals("lq1001", text(row, "username"));
		assertEquals("2026-12-01 10:00:00", text(row, "lasttime"));
		assertEquals("lq1001", text(popupAdapter.getView(0, null, null), "username"));
	}

	private static String text(View row, String id) {
		return ((TextView) row.findViewById(MResource.getIdByName(row.getContext(), "id", id))).getText().toString();
	}
}
