/*
 * Shows a remote home page from managerSingleton.HOME_URL in a WebView, with a placeholder image
 * visible until a page finishes loading. When a page finishes, a JavaScript snippet hides the
 * page's mobile header, and the WebView is swapped in for the placeholder. If the main frame fails
 * to load, a message is shown through managerSingleton and an inline HTML warning replaces the
 * page. Because that warning also finishes loading, it too reveals the WebView.
 */
package com.syvilix.mirrorLab.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    Button updatepois;
    ImageView placeholder;
    WebView webView = null;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("*** *** ***   ", "HomeFragment onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        placeholder = root.findViewById(R.id.logo_image_view_loading);
        // The WebView has the id text_home, and it starts hidden behind the loading placeholder
        // until injectJS makes it visible.
        webView = root.findViewById(R.id.text_home);

        homeViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();




        // The client is set before loadUrl, so the first load already reports onPageFinished and
        // errors to these callbacks.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("PAGINA CARICATA", "");
                super.onPageFinished(view, url);
                // Runs after every finished page, including the inline warning page, so the
                // placeholder is hidden in both cases.
                injectJS();
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
                // This runs for any failed resource: only a failed main page is replaced with the
                // warning.
                if (!req.isForMainFrame()) return;
                managerSingleton.getInstance(getContext()).message("ATTENZIONE - ERRORE DI RETE");

                Log.d("ATTENZIONE-ERROREDIRETE", "");
                String unavailable = "<html><BODY><center><p><b>ATTENZIONE - ERRORE DI RETE</b></p></center><center><p><b>L'APPLICAZIONE POTREBBE NON</b><center><p><b>FUNZIONARE CORRETTAMENTE</b></p></center></p></center></BODY></html>";

                // A null base URL with inline HTML means the warning page loads without any
                // network access.
                webView.loadDataWithBaseURL(null, unavailable, "text/html", "utf-8", null);
            }


        });
        // JavaScript must be enabled for the javascript: URL in injectJS to run in the loaded
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(managerSingleton.HOME_URL);


        updatepois = root.findViewById(R.id.poiupdate);

        return root;

    }





    private void injectJS() {
        try {
            // The script runs inside the current page. If no element has class mobile_header_area,
            // it fails in the page, and the Java code below still runs.
            webView.loadUrl("javascript:(function() { " +
                    "document.getElementsByClassName('mobile_header_area').item(0).style.visibility = 'hidden'; " +
                    "document.getElementsByClassName('mobile_header_area').item(0).style.height = '1px'; " +
                    "})()");
            // The WebView is shown before the placeholder is removed, so the screen never has
            // neither view visible.
            webView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
