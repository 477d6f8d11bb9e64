/*
 * Lists opportunity records fetched from a remote JSON service and lets the user filter them by
 * category, city and keyword. When the screen is created it sends three independent asynchronous
 * requests. The first fills the list with an initial query, the second fills the `region` spinner
 * with category names, and the third fills the `ville` spinner with city names. Because the
 * requests run independently, their responses can arrive in any order. `refresh` reads both
 * spinners and the keyword, queries the same opportunity endpoint again, and replaces the list
 * adapter with the new result. `parseData` turns each JSON array into `BeanforOpp` rows, and the
 * inner adapter draws each row and loads its image with Picasso.
 */
package developer.doublea.opport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category extends AppCompatActivity {

    ListView listView;
    EditText keywordText;
    String loc = "Cameroon";
    String reg = "Centre";
    String vil = "Yaounde";
    Spinner ville, region, category;
    /**
     * Raw lists of plain strings that back the two spinner adapters; `catlist` is never filled in
     * this class.
     */
    ArrayList regionlist, villelist, catlist;
    int pos;
    String id;
    ProgressDialog dialog;
Intent get;
TextView result;
String top,cat;
    ArrayList<BeanforOpp> arrayList;

    /**
     * The adapter set by the first request; `refresh` installs a separate adapter and does not
     * update this one.
     */
    MyCustomadpter adpter;
    String dkey;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        listView = findViewById(R.id.list);
        keywordText = findViewById(R.id.autocomplete);
        getSupportActionBar().hide();
        region = findViewById(R.id.region);
        ville = findViewById(R.id.ville);
        result = findViewById(R.id.results);
        dialog = new ProgressDialog(this);
        get = getIntent();
        // Both extras may be absent, in which case `top` is null and is concatenated into the
        // query strings as the text "null".
        id  = get.getStringExtra("id");
       top  = get.getStringExtra("top");
        Log.d("0000000000",top+"");
        arrayList = new ArrayList<>();
        regionlist = new ArrayList();
        villelist = new ArrayList();


        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(36000000);
            // The initial query fixes the category to Immo and the city to Yaounde, and only `top`
            // comes from the intent; the keyword parameter is left out.
            client.post("http://www.listings.example/annuaire/opp_consult_opportunity.php?acat=Immo&btop=" + top + "&cvil=Yaounde", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("-------", response.toString());
                    // `parseData` returns a `List`, which is cast to `ArrayList`; this works
                    // because it always builds an `ArrayList`.
                    arrayList = (ArrayList) parseData(response.toString());
                    adpter = new MyCustomadpter(Category.this, arrayList);
                    listView.setAdapter(adpter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                }
            });

        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.setTimeout(36000000);
        // Category names from this endpoint populate the spinner held in `region`, so the value
        // `refresh` sends as `acat` is a category name.
        client1.post("http://www.listings.example/annuaire/opp_consult_categorie.php", new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    JSONArray array = new JSONArray(response.toString());
                    for (int x = 0; x < array.length(); x++) {
                        JSONObject object = array.getJSONObject(x);
                        // Every element must have a "name" key; if one is missing, `getString`
                        // throws, and the spinner is never given an adapter.
                        regionlist.add(object.getString("name"));

                    }

                    ArrayAdapter adpter = new ArrayAdapter(Category.this, android.R.layout.simple_list_item_1, regionlist);
                    region.setAdapter(adpter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        AsyncHttpClient client2 = new AsyncHttpClient();
        client2.setTimeout(36000000);
        // City names from this endpoint populate `ville`, whose selection becomes the `cvil`
        // parameter in `refresh`.
        client2.post("http://www.listings.example/annuaire/opp_consult_ville.php", new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);


                try {
                    JSONArray array = new JSONArray(response.toString());
                    for (int x = 0; x < array.length(); x++) {
                        JSONObject object = array.getJSONObject(x);
                       String name = object.getString("name");
                        villelist.add(name);


                    }

                    ArrayAdapter adpter = new ArrayAdapter(Category.this, android.R.layout.simple_list_item_1, villelist);
                    ville.setAdapter(adpter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        }

    /**
     * Converts a JSON array string into one `BeanforOpp` per element, in array order. Every
     * element must carry all seven keys (city, category, name, phoneno, description, image,
     * d_crea). A single missing key, or malformed JSON, makes `getString` or the constructor
     * throw, so the method returns an empty list and discards any rows already parsed. An empty
     * array also yields an empty list.
     */
    public List parseData(String jsonString) {
        try {
            JSONArray array = new JSONArray(jsonString);
            List<BeanforOpp> arrayList = new ArrayList<>();
            for (int x = 0; x < array.length(); x++) {
                JSONObject object = array.getJSONObject(x);
                String city = object.getString("city");
                String category = object.getString("category");
                String name = object.getString("name");
                String no = object.getString("phoneno");
                String des = object.getString("description");
                String image_blob = object.getString("image");
                String time = object.getString("d_crea");
                // The argument order here must match the `BeanforOpp` constructor; it differs from
                // the order in which the fields are read above.
                BeanforOpp beanforOpp = new BeanforOpp(category, image_blob, des, no, name, city,time);
                arrayList.add(beanforOpp);


            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }





    /**
     * Backs the results list with an `ArrayList` of `BeanforOpp` held by reference. Item ids are
     * simply positions.
     */
    class MyCustomadpter extends BaseAdapter {
        Context context;
        ArrayList<BeanforOpp> arrayList;
        LayoutInflater layoutInflater;

        public MyCustomadpter(Context context, ArrayList<BeanforOpp> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched once, on the first `getView` call, and reused for every row
            // after that.
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Recycled rows are reused as they are; all seven fields below are overwritten on
            // every call, so no stale text survives from an earlier position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.save, parent, false);

            }
            ImageView img = convertView.findViewById(R.id.img);
            TextView no = convertView.findViewById(R.id.no);
            TextView state = convertView.findViewById(R.id.state);
            TextView category= convertView.findViewById(R.id.cat);
            TextView des = convertView.findViewById(R.id.descrip);
            TextView city = convertView.findViewById(R.id.city);
            TextView time = convertView.findViewById(R.id.time);

                no.setText(arrayList.get(position).getPhoneno());
                state.setText(arrayList.get(position).getName());
                des.setText(arrayList.get(position).getDescription());
                category.setText(arrayList.get(position).getCategory());
                city.setText(arrayList.get(position).getCity());
                time.setText(arrayList.get(position).getDate());
                // The image key is turned into a file name under the uploads folder on the same
                // host. For example, an image value of "abc" becomes .../uploads/abc.jpg.
                String url = "http://www.listings.example/annuaire/uploads/" + arrayList.get(position).getImage_blob() + ".jpg";

            Picasso.get().load(url).into(img);

            return convertView;
        }
        }



    /**
     * Bound to a view in the layout. It requires that both spinners already hold items, which
     * means the category and city requests have finished. Otherwise `getSelectedItem()` returns
     * null, the `toString` call throws, and control jumps to the catch block below.
     */
    public void refresh(View view) {
        try {
            // An empty string is a valid spinner entry, and choosing it takes the Toast branch
            // instead of sending a request.
            if (!(ville.getSelectedItem().toString().equals("")) && !(region.getSelectedItem().toString().equals(""))) {
                arrayList = new ArrayList<>();
                String vi = ville.getSelectedItem().toString();
                String reg = region.getSelectedItem().toString();
                String key = keywordText.getText().toString();
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(36000000);
                // All three user values are concatenated directly into the query string. A keyword
                // of "x" with category "Immo" and city "Yaounde" therefore produces
                // acat=Immo&btop=<top>&cvil=Yaounde&dkey=x.
                client.post("http://www.listings.example/annuaire/opp_consult_opportunity.php?acat=" + reg + "&btop="+top+"&cvil=" + vi + "&dkey="+key, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // `onStart` and `onFinish` bracket the request, so the progress dialog
                        // shows for its whole duration, including failures.
                        dialog.setMessage("Refresh please wait");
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
                        Log.i("---", response.toString());

                        arrayList.clear();
                        arrayList = (ArrayList) parseData(response.toString());
                        // A new adapter is built for each refresh, so the list always reflects
                        // only the latest response.
                        MyCustomadpter customadpter = new MyCustomadpter(Category.this, arrayList);
                        listView.setAdapter(customadpter);
                        // Reports the parsed row count, for example "Found : 3 opports" for three
                        // rows. A parse failure reports 0.
                        result.setText("Found : "+arrayList.size() + " opports");

                        dialog.dismiss();

                    }
                });
            } else {
                Toast.makeText(this, "Can't Refresh because of null", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception anyException){
            Log.d("DDDDDD",anyException.getMessage());
            Toast.makeText(this, "Sorry Keyword Can not contain Space", Toast.LENGTH_SHORT).show();
        }

    }

}
