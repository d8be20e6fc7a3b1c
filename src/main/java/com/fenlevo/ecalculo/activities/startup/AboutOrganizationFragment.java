/*
 * Shows the organization description string resource in a WebView as justified HTML. onCreateView
 * inflates the layout, then init looks up the WebView and setTextView builds and loads the markup,
 * so init has to run before setTextView.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.fenlevo.ecalculo.R;

public class AboutOrganizationFragment extends Fragment {

    private View organizationView;
    private WebView webViewOrganization;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        organizationView = inflater.inflate(R.layout.fragment_about_organization, container, false);
        init();
        setTextView();
        return organizationView;
    }

    private void init() {
        webViewOrganization = organizationView.findViewById(R.id.webViewOrganization);
    }

    private void setTextView(){
        String organizationDescription = getResources().getString(R.string.organizationDescription);

        /*To change the text size on Web View*/
        webViewOrganization.getSettings().setDefaultFontSize(14);

        // Each newline in the resource becomes a <br/> tag because HTML collapses plain line
        // breaks; for example "A\nB" renders as two lines instead of "A B".
        String mainText = String.format("<html><body style=\"text-align:justify\"> %s </body></html>",organizationDescription.replaceAll("\\n","<br/>"));

        // The markup is loaded from the string itself with no base URL, decoded as utf-8.
        webViewOrganization.loadDataWithBaseURL(null, mainText , "text/html", "utf-8", null);
    }
}
