// Stand-in for the support library's AppCompatActivity (served only as an AAR with theme resources, not on a class path here): a plain Activity.
package android.support.v7.app;

/** A plain Activity in place of AppCompatActivity. */
public class AppCompatActivity extends android.app.Activity {
}
