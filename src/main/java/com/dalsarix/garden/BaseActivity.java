package com.dalsarix.garden;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

/**
 * Parent of every screen: reads the stored registration into base_rm (null when nobody is
 * logged in), then shows the layout the screen names in getLayoutResource().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected RegisterModel base_rm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base_rm = new DatabaseHandler(this).getRegisterItem();
        setContentView(getLayoutResource());
    }

    protected abstract int getLayoutResource();
}
