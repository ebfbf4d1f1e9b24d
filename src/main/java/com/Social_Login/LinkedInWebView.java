package com.Social_Login;

import androidx.appcompat.app.AppCompatActivity;

public class LinkedInWebView extends AppCompatActivity {
}
