package com.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SelectEventScreen extends AppCompatActivity {
}
