/*
 * Plain category model holding TemplatePackageData entries; orderBy is declared in the body and so
 * is excluded from equality.
 */
package com.tordevik.postro.room

data class TemplateCategoryData(
    var id: Int? = null,
    var name: String? = null,
    val data: List<TemplatePackageData>? = null,
) {
    var orderBy: Int = 0

}
