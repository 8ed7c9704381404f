package velrato.android.virtuagym.presentation.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * An activity that shows one fragment in the view with id "content" of its layout.
 */
abstract class FragmentWrapperActivity : BaseActivity() {

    abstract val layoutResId: Int

    var backNavigationEnabled = false

    abstract fun createContentFragment(): Fragment

    abstract fun injectDependencies()

    open fun enableBackNavigation() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)
        enableBackNavigation()
        // Runs once the subclass has set its content view, which holds the container.
        supportFragmentManager.beginTransaction().replace(R.id.content, createContentFragment()).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        if (backNavigationEnabled) finish()
        return backNavigationEnabled
    }

    /** The binding of [layoutResId], made by the binding class's static bind(View). */
    inline fun <reified T : ViewBinding> viewBinding(): Lazy<T> = lazy {
        T::class.java.getMethod("bind", View::class.java).invoke(null, layoutInflater.inflate(layoutResId, null, false)) as T
    }
}
