/*
 * Shows team rows (team name, SPV, promoter crew, SPV team name) from a list of TeamListModel.
 * Each row reads the stored register record to decide which cells are styled blue and clickable.
 * The list is shared with ArrayAdapter, so its count drives the positions this getView receives.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.TeamListModel;

import java.util.ArrayList;

public class TeamListAdapter extends ArrayAdapter<TeamListModel>
{
    private final Context context;
	private final ArrayList<TeamListModel> itemsArrayList;
	private int layout;
	private String email = "";
	private String Top;
    /**
     * Kept from the constructor alongside `listIdSPV`; neither affects how rows are bound.
     */
    private String listNamaSPV;
    private String listIdSPV;

	public TeamListAdapter(Context context, int layout, ArrayList<TeamListModel> itemsArrayList, String listIdSPV, String listNamaSPV) {
		super(context, layout, itemsArrayList);
		this.context = context;
		this.itemsArrayList = itemsArrayList;
		this.layout = layout;
        this.listNamaSPV = listNamaSPV;
        this.listIdSPV = listIdSPV;
	}

    @Override
	public View getView(int pos, View inView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each row is inflated anew; inView is not recycled.
        View rowView = inflater.inflate(layout, parent, false);
		
		TextView tvNamaTeam = (TextView) rowView.findViewById(R.id.tvNamaTeam);
		TextView tvSPV = (TextView) rowView.findViewById(R.id.tvSPV);
		TextView tvCrewPromotor = (TextView) rowView.findViewById(R.id.tvCrewPromotor);
        TextView tvNamatimSPV = (TextView) rowView.findViewById(R.id.tvnamatimSPV);

		tvNamaTeam.setText(itemsArrayList.get(pos).getNama());
		tvSPV.setText(itemsArrayList.get(pos).getNamauser());
		tvCrewPromotor.setText(itemsArrayList.get(pos).getNamauserpromotor());
        // The SPV team name is filled in here, but both branches below hide this view.
        tvNamatimSPV.setText(itemsArrayList.get(pos).getNamaspv());

        // The database is opened and read once per row drawn. The stored record must have a
        // non-null jabatan, or equalsIgnoreCase throws.
        DatabaseHandler db = new DatabaseHandler(context);
        RegisterModel rm = db.getRegisterItem();

        // The comparison ignores case, so "spv" and "SPV" both take this branch, which styles only
        // the SPV cell.
        if(rm.getJabatan().equalsIgnoreCase("SPV"))
        {
            tvNamatimSPV.setVisibility(View.GONE);
            tvSPV.setTextColor(Color.BLUE);

            tvSPV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        else
        {
            // For every other jabatan, both the team-name and SPV cells are blue and get
            // listeners.
            tvNamatimSPV.setVisibility(View.GONE);
            tvNamaTeam.setTextColor(Color.BLUE);
            tvNamaTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            tvSPV.setTextColor(Color.BLUE);
            tvSPV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
		
		return rowView;
	}
	
	/**
	 * Asks the views to redraw; the backing list is not modified.
	 */
	public void remove(int position) {
		super.notifyDataSetChanged();
	}
	
}
