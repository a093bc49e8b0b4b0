package com.mivolia.englishteacher;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: shows the home page (a MenuFragment without arguments) and, for the level picked in
 * the options menu, a MenuFragment with that level's exams and lessons.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MenuFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One item per level; its id is the level's index in the array.
        String[] levels = getResources().getStringArray(R.array.levels);
        for (int i = 0; i < levels.length; i++) {
            menu.add(Menu.NONE, i, i, levels[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String level = getResources().getStringArray(R.array.levels)[item.getItemId()];

        Bundle args = new Bundle();
        args.putStringArrayList("examList", new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.exams))));
        args.putStringArrayList("lessonList", new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.lessons))));
        args.putString("menuTitle", level);
        args.putString("keyIndex", level);

        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, menuFragment).commit();
        return true;
    }
}
