package com.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MyFavouriteTabActivity extends AppCompatActivity {
}
