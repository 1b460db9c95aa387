/*
 * Shows each MessageModel as a row of sender, message text, and a range built from the first ten
 * characters of its updated and end values. Constructing the adapter creates a DatabaseHandler and
 * calls getRegisterItem on it. getView then fills a newly inflated row from the list given to the
 * constructor.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.MessageModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class MessageListAdapter extends ArrayAdapter<MessageModel>
{
    private final Context context;
    private final ArrayList<MessageModel> itemsArrayList ;
    private int layout ;
    private DatabaseHandler db;
    private RegisterModel rm;


    public MessageListAdapter(Context context, int layoutResourceId, ArrayList<MessageModel> itemsArrayList) {

        super(context, layoutResourceId, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.layout = layoutResourceId ;
        db = new DatabaseHandler(context);
        rm = db.getRegisterItem();
    }

    /**
     * A new row is inflated on every call and convertView is not reused, so each row starts from
     * the layout's defaults.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(layout, parent, false);

        // 3. Get the text views from the rowView
        TextView tvKolom1 = (TextView) rowView.findViewById(R.id.tvKolom1);
        TextView tvKolom2 = (TextView) rowView.findViewById(R.id.tvKolom2);
        TextView tvKolom3 = (TextView) rowView.findViewById(R.id.tvKolom3);

        tvKolom1.setText(itemsArrayList.get(position).getFromx());
        tvKolom2.setText(itemsArrayList.get(position).getMessage());
        // substring(0,10) keeps characters 0 through 9 of each value and joins them with " - ".
        // Both getTglupdated and getTglend must return at least ten characters, or getView throws
        // StringIndexOutOfBoundsException.
        tvKolom3.setText(itemsArrayList.get(position).getTglupdated().substring(0,10) + " - " + itemsArrayList.get(position).getTglend().substring(0,10));

        return rowView;
    }

    public void remove(int position)
    {
        notifyDataSetChanged();
    }
}
