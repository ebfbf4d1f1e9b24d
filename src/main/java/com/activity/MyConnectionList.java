package com.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MyConnectionList extends AppCompatActivity {
}
