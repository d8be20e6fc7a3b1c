/*
 * Hosts a tabbed About screen. The screen is a ViewPager fed by a TabAdapter holding one
 * AboutOrganizationFragment titled "About", with a TabLayout bound to the pager. onCreate sets the
 * layout, wires the back arrow and the inset padding, then builds the tabs.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.TabAdapter;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init();
        setTabs();
    }

    private void init(){
        ImageView iVBackArrow =  findViewById(R.id.iVBackArrow);
        View rootView = findViewById(R.id.rootView);

        iVBackArrow.setOnClickListener(v -> onBackPressed());

        /* Lets the content be laid out behind the navigation bar */
         rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        /*** Pads the bottom so the content stays above the navigation bar ****/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            // The listener is only set on API 20 and later. It pads the root's bottom by the
            // navigation bar height so content laid out behind the bar stays visible. It then
            // consumes the insets so they are not applied a second time further down.
            rootView.setOnApplyWindowInsetsListener((v, insets) -> {
                rootView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                return insets.consumeSystemWindowInsets();
            });
        }
    }

    private void setTabs(){
        AboutOrganizationFragment aboutOrganizationFragment =  new AboutOrganizationFragment();

        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
        ViewPager vPAboutUs = (ViewPager) findViewById(R.id.vPAboutUs);
        TabLayout tLAboutUs = (TabLayout) findViewById(R.id.tLAboutUs);

        // The fragment must be added before the adapter is handed to the pager, so the pager sees
        // one page on first layout.
        tabAdapter.addFragment(aboutOrganizationFragment ,"About");
        vPAboutUs.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
        // The TabLayout is bound only after the adapter is attached, so its tabs are built from
        // the adapter's pages.
        tLAboutUs.setupWithViewPager(vPAboutUs);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
