/*
 * Sets up one screen: onCreate sets its content view, onCreateOptionsMenu fills the action bar
 * menu, and onOptionsItemSelected consumes one item id and passes the rest on.
 */
package com.example.udp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarActivity;

import com.calterel.R;

public class MainActivity extends ActionBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903065);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_udp_main, menu);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == butterknife.R.id.action_image) {
            // True marks the selection as handled, though nothing else happens for it.
            return true;
        }

        // Any other id goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
