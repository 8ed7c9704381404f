package velrato.android.virtuagym.presentation.screen.scanner.view

import android.os.Bundle
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.scanner.presenter.QrCapturePresenter

/** The QR capture screen: the back camera's preview, bound to this screen's lifecycle. */
class QrCaptureActivity : BaseActivity(), QrCapturePresenter.View {

    val presenter = QrCapturePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.view = this
    }

    override fun bindCameraProvider(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        try {
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview)
        } catch (e: Exception) {
            // No camera can take the use case, or the camera is not available.
            Logger.logException(e)
        }
    }
}
