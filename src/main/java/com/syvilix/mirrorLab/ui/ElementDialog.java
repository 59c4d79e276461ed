/*
 * Builds a modal action dialog for one point of interest: the constructor fills in the name and a
 * scrollable summary from getPOIinfo, then wires buttons to navigate externally, jump to the
 * in-app map, open the contents screen or close. The action buttons read selected_poi, which the
 * caller sets after construction, while the text shown comes from the title argument. For an
 * economic POI the summary is replaced by HTML contact details with tappable links, and the
 * contents button is disabled. The map jump and the contents screen get their target through
 * fields on managerSingleton.
 */
package com.syvilix.mirrorLab.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ElementDialog extends Dialog {
    /**
     * Not set by the constructor; every action button reads it, so callers assign it before the
     * dialog is used.
     */
    public String selected_poi;
    /**
     * Compared with "advSearch" to choose between broadcasting and in-app navigation on the map
     * button; any other value navigates.
     */
    public String caller_class = "nil";

    public ElementDialog (Context context, final String title) {
        super(context);
        setContentView(R.layout.modal_dialog);
        setTitle("Azioni...");
        Button dialogButtonNaviga = findViewById(R.id.dialogButtonNaviga);
        Button dialogButtonEsci = findViewById(R.id.dialogButtonEsci);
        Button dialogButtonContenuti = findViewById(R.id.dialogButtonContenuti);
        Button dialogButtonVaiAMappa = findViewById(R.id.dialogButtonVisualizzaSuMappa);
        String abstract_description = "";

        try {
            // If the lookup fails, the summary stays empty and the error is only logged.
            abstract_description = managerSingleton.getInstance(getContext()).getPOIinfo(title).getString("Sunto");
        }
        catch(Exception x) {
            Log.e("***", x.toString());
        }

        TextView text_name = findViewById(R.id.dialog_name);
        TextView text_abstract = findViewById(R.id.dialog_abstract);

        text_name.setText(title);

        text_abstract.setText(abstract_description);

        // Lets a long summary scroll inside the text view.
        text_abstract.setMovementMethod(new ScrollingMovementMethod());

        // Keep this - seems to enable the scrollbar
        text_abstract.scrollBy(0,1);
        text_abstract.scrollBy(0,-1);


        dialogButtonNaviga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("***",selected_poi);

                double [] coords = managerSingleton.getInstance(getContext()).getPOIcoords(selected_poi);

                // coords[1] goes first, in the latitude slot of the geo query, and coords[0]
                // second; the label text follows the coordinates.
                Intent int_nativo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+coords[1]+","+coords[0] +" (piazza)"));

                context.startActivity(int_nativo);

            }
        });

        dialogButtonVaiAMappa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("***",selected_poi);

                try {
                    // The map-jump target is set on the singleton before either branch, so both
                    // paths carry the same POI.
                    managerSingleton.getInstance(getContext()).gotoPOI = true;
                    managerSingleton.getInstance(getContext()).POItoGo = selected_poi;

                    if (caller_class == "advSearch") {
                        Log.d("","caller advancedSearch");

                        // The dialog only dismisses itself and sends the action; closing the
                        // advanced search screen is left to whatever receives the broadcast.
                        dismiss(); // dismiss self-dialog

                        Intent i1 = new Intent("com.syvilix.mirrorLab.closeAdvSearchAndSendGotoMap");
                        managerSingleton.getInstance(getContext()).gotoPOI = true;
                        managerSingleton.getInstance(getContext()).POItoGo = selected_poi;
                        getContext().sendBroadcast(i1);
                    }
                    else{
                        // Needs an owner activity that hosts nav_host_fragment; any exception from
                        // finding the controller or navigating is logged and the dialog stays
                        // open, because dismiss comes after.
                        NavController navController = Navigation.findNavController(getOwnerActivity(),R.id.nav_host_fragment);
                        navController.navigate(R.id.navigation_map);

                        dismiss();
                    }
                }
                catch(Exception x) {
                    Log.e("*** ", x.toString());
                }

            }
        });

        dialogButtonContenuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //setta il context al luogo selezionato
                managerSingleton.getInstance(getContext()).POItoGo = selected_poi;
                //apre l'attività che mostra i contenuti del POI
                Intent intent = new Intent(getContext(), POIcontent.class);
                // The POI is passed only through the singleton's POItoGo, set just above; the
                // intent carries no extra.
                context.startActivity(intent);
            }
        });


        dialogButtonEsci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        // The check and the lookup for economic POIs use the title, not selected_poi.
        if(managerSingleton.getInstance(getContext()).checkPoiEconomico(title)) //se poi economico
        {
            JSONObject obj = managerSingleton.getInstance(getContext()).getPOIinfo(title); //entry del POIeco

            String email,telefono,sito,Indirizzo,testo,Città;
            // All five fields start as empty strings, so keys that are absent are skipped by the
            // checks below.
            testo = Indirizzo = Città = telefono = "";
            email = sito = Indirizzo;
            try {
                if(obj.has("Telefono"))
                    telefono = obj.getString("Telefono"); //in Dialog.setText()
                if(obj.has("Email"))
                    email = obj.getString("Email");       //in Dialog.setText()
                if(obj.has("Web"))
                    sito = obj.getString("Web");          //in Dialog.setText()
                if(obj.has("Indirizzo"))
                    Indirizzo = obj.getString("Indirizzo");
                if(obj.has("Città"))
                    Città = obj.getString("Città");

                // A field is shown only when it is non-empty and not the text "null".
                if(!Indirizzo.isEmpty() && !Indirizzo.equals("null"))
                {
                    testo+="<p>"+Indirizzo;
                    testo+="</p>";
                }
                if(!Città.isEmpty() && !Città.equals("null"))
                {
                    testo+="<p>"+Città;
                    testo+="</p>";
                }

                if(!telefono.isEmpty() && !telefono.equals("null"))
                    testo+="Tel: <a href=\"tel:"+telefono+"\" style='color:white'>"+ telefono +"</a><br>";



                if(!email.isEmpty() && !email.equals("null"))
                    testo += "Email: <a href=\"mailto:"+email+"\">"+ email +"</a><br>";
                if(!sito.isEmpty() && !sito.equals("null"))
                    testo += "Web: <a href=\"" + sito + "\">" + sito + "</a><br>";


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a getString throws partway, the text built up to that point is still shown.
            text_abstract.setText(Html.fromHtml(testo));
            text_abstract.setTextColor(Color.WHITE);
            // LinkMovementMethod replaces the scrolling method so the tel:, mailto: and web links
            // respond to taps.
            text_abstract.setMovementMethod(LinkMovementMethod.getInstance());
            dialogButtonContenuti.setEnabled(false);//il poi economico non dispone di altri contenuti quindi li rimuovo
        }
    }
}
