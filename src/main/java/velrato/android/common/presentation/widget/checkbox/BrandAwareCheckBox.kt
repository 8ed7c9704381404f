package velrato.android.common.presentation.widget.checkbox

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.checkbox.MaterialCheckBox

/** The app's check box. */
class BrandAwareCheckBox(context: Context, attrs: AttributeSet?) : MaterialCheckBox(context, attrs)
