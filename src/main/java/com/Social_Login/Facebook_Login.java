package com.Social_Login;

import androidx.appcompat.app.AppCompatActivity;

public class Facebook_Login extends AppCompatActivity {
}
