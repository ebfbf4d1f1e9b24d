package com.activity.Fragment;

import androidx.appcompat.app.AppCompatActivity;

public class NotesTab extends AppCompatActivity {
}
