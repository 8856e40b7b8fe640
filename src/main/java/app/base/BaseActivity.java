package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's host screens (MainActivity, MainFrag); adapters that start screens
 * take it as their host.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
