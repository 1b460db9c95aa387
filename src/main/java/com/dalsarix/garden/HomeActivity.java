package com.dalsarix.garden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Main menu after login: the stored user's name and one entry for each screen of the app that
 * needs no extras. The entries of R.array.menu_home open the screens of MENU, in the same order.
 */
public class HomeActivity extends BaseActivity {

	private static final Class<?>[] MENU = {
			KonsumenActivity.class,
			VisitActivity.class,
			VisitActivityBackup.class,
			ProspekCustomerBackupActivity.class,
			ProspekCustomerCountActivity.class,
			AbsenActivity.class,
			AbsenReportActivity.class,
			ProgressTeamActivity.class,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tvNama = (TextView) findViewById(R.id.nama);
		ListView lvMenu = (ListView) findViewById(R.id.list_menu);

		if (base_rm != null) {
			tvNama.setText(base_rm.getNama());
		}

		lvMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.menu_home)));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(HomeActivity.this, MENU[position]));
			}
		});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_home;
	}
}
