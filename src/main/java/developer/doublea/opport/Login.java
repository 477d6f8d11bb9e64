/*
 * Shows the login layout on creation; AfterRegisteredTest checks it is the package's launch
 * screen.
 */
package developer.doublea.opport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Login extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
