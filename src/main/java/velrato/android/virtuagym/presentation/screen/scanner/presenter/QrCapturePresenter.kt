package velrato.android.virtuagym.presentation.screen.scanner.presenter

import androidx.camera.lifecycle.ProcessCameraProvider

/** Drives the QR capture screen: hands it the camera provider to bind. */
class QrCapturePresenter {

    lateinit var view: View

    interface View {
        fun bindCameraProvider(cameraProvider: ProcessCameraProvider)
    }
}
