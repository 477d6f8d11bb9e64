/*
 * Shows a list of opportunities fetched as a JSON array from a server, filtered by the id and top
 * values passed in the launching Intent. onCreate sets up the views, loads the list and fills the
 * two spinners from two more requests, and onStart reloads the list each time the activity becomes
 * visible. parseData turns each JSON object into a BeanforOpp, and MyCustomadpter binds those
 * beans to rows, loading each row's image with Picasso. refresh resends the query with both
 * spinner selections behind a progress dialog, and ok opens VenderSec with the same id.
 */
package developer.doublea.opport;

import android.annotation.SuppressLint;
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
import android.widget.Button;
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

public class Venderfirst extends AppCompatActivity {

    /**
     * Holds the beans currently displayed; each successful response replaces the whole list
     * instead of adding to it.
     */
    ArrayList<BeanforOpp> arrayList;
    ListView listView;
    MyCustomadpter adpter;
    String loc="Cameroon";
    String reg="Centre";
    String vil="Yaounde";
    ArrayList regionlist;
    Spinner region;
    String id;
    Button searchButton;
    String top;
    TextView result;
    ArrayList catlist;
    Spinner category;
    ArrayList villelist;
    Spinner ville;
    String cat;
    Intent get;
    String dkey;
    /**
     * Shared by the refresh callbacks, which show it when a request starts and dismiss it when it
     * ends.
     */
    ProgressDialog dialog;
    int pos ;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venderfirst);
        get=getIntent();
        // The launching Intent must carry a top extra, because top is logged and compared directly
        // below.
        id = get.getStringExtra("id");
         top =get.getStringExtra("top");
        Log.i("0000000000",top);
        listView=findViewById(R.id.list);
        searchButton = findViewById(R.id.autocomplete);
        // With top equal to "C" the search button is disabled and recoloured, so it stays visible
        // but inactive.
        if(top.equals("C"))
        {
            searchButton.setEnabled(false);
            searchButton.setBackgroundColor(getResources().getColor(R.color.com_facebook_button_background_color));
        }
        getSupportActionBar().hide();
        region = findViewById(R.id.region);
        ville = findViewById(R.id.ville);
        result=findViewById(R.id.results);
        dialog = new ProgressDialog(this);
        arrayList=new ArrayList<BeanforOpp>();
        regionlist =new ArrayList();
        villelist=new ArrayList();
        AsyncHttpClient client=new AsyncHttpClient();
        // AsyncHttpClient takes milliseconds, so 36,000,000 ms is a ten-hour timeout.
        client.setTimeout(36000000);

        // The first load always sends btop=P, whatever top holds; only refresh sends top itself.
        client.post("http://www.listings.example/annuaire/opp_consult_opportunity.php?btop=P&eidv="+id, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("-------",response.toString());
                // The cast holds because parseData builds an ArrayList on every path, including
                // the error path.
                arrayList= (ArrayList) parseData(response.toString());
                adpter=new MyCustomadpter(Venderfirst.this,arrayList);
                listView.setAdapter(adpter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        });



        AsyncHttpClient client2=new AsyncHttpClient();
        client2.setTimeout(36000000);
        // The names returned here fill regionlist, which backs the region spinner; refresh sends
        // that selection as acat.
        client2.post("http://www.listings.example/annuaire/opp_consult_categorie.php", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    JSONArray jsonArray = new JSONArray(response.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject job = jsonArray.getJSONObject(i);

                        // getString throws if an object has no "name", which jumps to the catch
                        // before setAdapter, so the spinner stays empty.
                        String state = job.getString("name");

                        regionlist.add(state);

                    }

                    ArrayAdapter aitem = new ArrayAdapter(Venderfirst.this, android.R.layout.simple_list_item_1, regionlist);
                    region.setAdapter(aitem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        AsyncHttpClient client5=new AsyncHttpClient();
        client5.setTimeout(36000000);
        // Fills the ville spinner the same way; refresh sends its selection as cvil.
        client5.post("http://www.listings.example/annuaire/opp_consult_ville.php", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    JSONArray jsonArray = new JSONArray(response.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject job = jsonArray.getJSONObject(i);

                        String state = job.getString("name");

                        villelist.add(state);

                    }
                    ArrayAdapter aitem = new ArrayAdapter(Venderfirst.this, android.R.layout.simple_list_item_1, villelist);
                    ville.setAdapter(aitem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }



    @Override
    protected void onStart() {
        super.onStart();
        // Clearing empties the list the current adapter still points to, and a new list then takes
        // its place until the response arrives; on first launch this request runs again right
        // after the one in onCreate.
        arrayList.clear();
        arrayList = new ArrayList<BeanforOpp>();
        AsyncHttpClient client=new AsyncHttpClient();
        client.setTimeout(36000000);
        client.post("http://www.listings.example/annuaire/opp_consult_opportunity.php?btop=P&eidv="+id, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("-------",response.toString());
                arrayList= (ArrayList) parseData(response.toString());
                adpter=new MyCustomadpter(Venderfirst.this,arrayList);
                listView.setAdapter(adpter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; it passes only the id on to VenderSec.
     */
    public void ok(View view) {
        Intent i=new Intent(this,VenderSec.class);
        i.putExtra("id",id);
        startActivity(i);
    }





    /**
     * Binds rows to its own reference to the list it is given, so each response gets a new adapter
     * instead of changing this one.
     */
    class MyCustomadpter extends BaseAdapter {

        ArrayList<BeanforOpp>arrayList;
        LayoutInflater layoutInflater;
        Context context;

        public MyCustomadpter(Context context, ArrayList<BeanforOpp> arrayList) {
            this.context=context;
            this.arrayList=arrayList;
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
            // Rows have no stable key, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {

            // The inflater is fetched once, on the first row, and reused for the rest.
            if(layoutInflater==null)
            {
                layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled row is reused as it is; every text field and the image are set again
            // below, so nothing carries over from its earlier item.
            if(convertview==null)
            {
                convertview=layoutInflater.inflate(R.layout.save,parent,false);
            }
            ImageView im=convertview.findViewById(R.id.img);
            TextView noi=convertview.findViewById(R.id.no);
            TextView name=convertview.findViewById(R.id.state);
            TextView act=convertview.findViewById(R.id.cat);
            TextView describ=convertview.findViewById(R.id.descrip);
            TextView city=convertview.findViewById(R.id.city);
            TextView time=convertview.findViewById(R.id.time);
            noi.setText(arrayList.get(position).getPhoneno());
            name.setText(arrayList.get(position).getName());
            describ.setText(arrayList.get(position).getDescription());
            act.setText(arrayList.get(position).getCategory());
            city.setText(arrayList.get(position).getCity());
            time.setText(arrayList.get(position).getDate());
            String path=arrayList.get(position).getImage_blob();
            // The image URL is the bean's image value with ".jpg" appended, under the uploads
            // folder.
            Picasso.get().load("http://www.listings.example/annuaire/uploads/"+path+".jpg").into(im);


            return convertview;
        }
    }

    /**
     * Returns an empty list rather than null on any JSONException, whether from invalid JSON or a
     * missing key. Beans parsed before the failure are discarded too: if the third object has no
     * "city", the result is empty even though two beans were already built.
     */
    public List parseData(String json) {
        List opportunities = null;

        try {
            JSONArray jarray = new JSONArray(json);
            opportunities = new ArrayList();

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobject = jarray.getJSONObject(i);

                String city=jobject.getString("city");
                String category=jobject.getString("category");
                String name=jobject.getString("name");
                String phone=jobject.getString("phoneno");
                String description=jobject.getString("description");
                String path=jobject.getString("image");
                String time=jobject.getString("d_crea");

                // The constructor order (category, path, description, phone, name, city, time)
                // differs from the order the keys are read, so keep them matched when editing.
                BeanforOpp beanforOpp= new BeanforOpp(category,path,description,phone,name,city,time);
                opportunities.add(beanforOpp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            opportunities = new ArrayList();
        }

        return opportunities;
    }

    public void refresh(View view) {
        try {
            // Both spinner selections must be non-empty strings. If a spinner has no items,
            // getSelectedItem returns null, toString throws, and control goes to the catch at the
            // end instead of this check.
            if(!ville.getSelectedItem().toString().equals("")&&!region.getSelectedItem().toString().equals("")) {

                arrayList = new ArrayList<BeanforOpp>();
                String vill = ville.getSelectedItem().toString();
                String reg = region.getSelectedItem().toString();
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(36000000);

                // The query sends the region selection as acat, top as btop, the ville selection
                // as cvil and id as eidv, with each value concatenated into the string as it is.
                client.post("http://www.listings.example/annuaire/opp_consult_opportunity.php?acat="+reg+"&btop="+top+"&cvil="+vill+"&eidv="+id, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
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

                        Log.i("---",response.toString());
                        arrayList.clear();
                        // The list is replaced by the parsed result; the clear just before it only
                        // empties the list created when refresh began.
                        arrayList = (ArrayList) parseData(response.toString());
                        MyCustomadpter customadpter = new MyCustomadpter(Venderfirst.this, arrayList);
                        listView.setAdapter(customadpter);
                        // For example, three parsed beans give "Found : 3 opports"; a parse
                        // failure gives "Found : 0 opports".
                        result.setText("Found : "+arrayList.size()+" opports");
                        dialog.dismiss();
                    }
                });


            }
            else {
                Toast.makeText(this, "Can't Refresh because of null", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {

            // Any exception in the block, such as a null selection, is logged and reported to the
            // user with a toast, and no request is sent.
            Log.d("DDDDDD",e.getMessage());
            Toast.makeText(this, "Sorry Keyword Can not contain Space", Toast.LENGTH_SHORT).show();
        }
    }
}
