package app.shared.media.nvs

/** One beauty choice of the camera: the engine parameter it sets, its name, its grade (0 to 1) and whether it is chosen. */
data class Beauty(val id: Int, val param: String, val name: String, val grade: Float, val selected: Boolean)
