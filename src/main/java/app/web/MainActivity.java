package app.web;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: shows the web page screen.
 */
public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
  }
}
