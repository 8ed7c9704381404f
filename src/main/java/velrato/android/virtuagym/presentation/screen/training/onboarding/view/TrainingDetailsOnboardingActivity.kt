/*
 * Inflates the training details onboarding layout through its view binding and makes the root the
 * screen's content.
 */
package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.databinding.ActivityTrainingDetailsOnboardingBinding

/** The training details onboarding, with its animated view. */
class TrainingDetailsOnboardingActivity : BaseActivity() {

    /**
     * Reading binding before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityTrainingDetailsOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrainingDetailsOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
