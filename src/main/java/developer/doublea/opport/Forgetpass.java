/*
 * Handles password recovery. The user enters an email, and the activity posts it as `aemail` to a
 * URL that the launching intent supplies in the "url" extra. The activity treats the JSON array it
 * receives as a list of records and takes the "password" value from the last one. That value is
 * shown in a custom dialog, which was built once in `onCreate`. The dialog's copy icon puts
 * whatever text is displayed onto the clipboard.
 */
package developer.doublea.opport;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forgetpass extends AppCompatActivity {
    EditText editText;
    ProgressDialog dialog;
    Dialog dialoge;
    TextView t1;
    Intent get;
    String url;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        editText = findViewById(R.id.email);
        dialog = new ProgressDialog(this);
        dialoge = new Dialog(this);
        dialoge.setContentView(R.layout.dialoge);
        ImageView copy = dialoge.findViewById(R.id.copy);
        t1 = dialoge.findViewById(R.id.copytext);
        // Reads `t1` at the moment of the click, so it copies the text set by the latest
        // successful response, or the layout's default text if no response has arrived yet.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pp = t1.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label",pp);
                clipboardManager.setPrimaryClip(clipData);
            }
        });
       get =  getIntent();
       // The activity has no URL of its own; it posts only to the URL passed in by the launching
       // intent.
       url = get.getStringExtra("url");
        Log.d("=====",url);
    }

    public void close(View view) {
        finish();
    }

    /**
     * Bound to a button. It sends the request only when the email field is non-empty, and
     * otherwise marks the field with an error.
     */
    public void forget(View view) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError("Please fill first");
        } else {
            String email = editText.getText().toString();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            client.setTimeout(36000000);
            params.put("aemail", email);
            // A new client is created on every tap, so repeated taps can send overlapping
            // requests.
            client.post(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    dialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    String se = parseData(response.toString());
                    dialog.dismiss();
                    // The result dialog opens even when `parseData` returns null, so an empty
                    // response leaves `t1` with no text.
                    dialoge.show();
                    t1.setText(se);
                }
            });
        }
    }



    /**
     * Returns the "password" value of the last element, because each loop pass overwrites the
     * previous one. For example, [{"password":"a"},{"password":"b"}] yields "b". It returns null
     * for an empty array or on a JSON error, including any element that lacks the key.
     */
    public String parseData(String jsonString) {

        try {


            JSONArray array = new JSONArray(jsonString);
            String password = null;

            for (int x = 0; x < array.length(); x++) {

                JSONObject object = array.getJSONObject(x);


                password = object.getString("password");
            }
            return password;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
