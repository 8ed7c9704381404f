package velrato.android.common.injection

import kotlin.reflect.KClass

/**
 * Builds the Dagger component of a given type for an activity, fragment or view. The app
 * registers one factory per component type at start.
 */
object CommonInjector {
    private val factories = mutableMapOf<KClass<*>, (Any) -> Any>()

    fun <T : Any> register(type: KClass<T>, factory: (Any) -> T) {
        factories[type] = factory
    }

    fun componentProvider(): CommonInjector = this

    fun getComponent(type: KClass<*>, owner: Any): Any =
        factories[type]?.invoke(owner) ?: error("No component registered for ${type.simpleName}")
}
