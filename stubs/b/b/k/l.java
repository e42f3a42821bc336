// Stand-in for the support library's activity base class (AppCompatActivity), under the name the app calls.
package b.b.k;

import android.app.Activity;

public class l extends Activity {
}
