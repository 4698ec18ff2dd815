/*
 * Keeps plain AppCompat screens in ActivityStack: the activity is added in onCreate and removed in
 * onDestroy before the base teardown runs.
 */
package com.soldania.shop.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soldania.shop.app.ActivityStack;

public abstract class BaseFragmentActivity extends AppCompatActivity {
  public abstract String getTitleText();

  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    ActivityStack.getInstance().addActivity(this);
    getTitleText();
  }

  protected void onDestroy() {
    ActivityStack.getInstance().removeActivity(this);
    super.onDestroy();
  }
}
