package com.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SaveNotes extends AppCompatActivity {
}
