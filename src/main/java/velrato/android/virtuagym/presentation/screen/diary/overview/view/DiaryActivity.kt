package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.os.Bundle
import android.util.SparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.databinding.ActivityDiaryBinding

/** The diary: its items in one list. */
class DiaryActivity : BaseActivity() {

    lateinit var binding: ActivityDiaryBinding
    val adapter = object : MultiViewTypeAdapter() {
        override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiaryBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }
}
