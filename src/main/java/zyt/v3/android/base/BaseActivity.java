package zyt.v3.android.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有界面的基类。
 * 继承 AppCompatActivity，界面可以直接使用 getSupportFragmentManager，
 * 也可以传给需要 AppCompatActivity 的地方（如搜索结果对话框）。
 */
public class BaseActivity extends AppCompatActivity {
}
