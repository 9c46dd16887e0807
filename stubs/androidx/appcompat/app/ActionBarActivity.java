// Stand-in for androidx.appcompat.app.ActionBarActivity: the old name of AppCompatActivity, which no AndroidX release has.
package androidx.appcompat.app;

/** An AppCompatActivity under its old name, for com.example.udp.MainActivity. */
public class ActionBarActivity extends AppCompatActivity {
}
