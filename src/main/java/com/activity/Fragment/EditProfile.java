package com.activity.Fragment;

import androidx.appcompat.app.AppCompatActivity;

public class EditProfile extends AppCompatActivity {
}
