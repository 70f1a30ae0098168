/*
 * Rebuilds the local category tables and fills them with default categories and their values. The
 * set depends on the sell type passed in, the device language and the type of the store held in
 * the session. insertCategoryBasic drops and recreates both tables, then finds each product type
 * it needs in the given list by numeric id. It then walks nested branches that call insertCategory
 * once per category and insertCategoryValue once per value of that category. insertCategory reads
 * the session store, and within this file every value gets a Category that insertCategory has just
 * returned. The object keeps no state of its own, so call order matters only through that link and
 * through the drop that comes before seeding.
 */
package com.galrerio.role

import com.galrerio.enums.TypeStoreEnum
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.TypeProduct
import com.galrerio.ui.enums.TypeSellEnum
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ParameterUtil.Categ.NAME_NO_VALUE_CATEG
import java.util.Locale

/**
 *
 * Classe de regra para operação de Categ
 *
 */
object CategoryRole {

    /**
     * Insere uma categoria no banco
     *
     * @param desc descrição da categ
     * @param type tipo do prod
     *
     * @return object salvo
     */
    fun insertCategory(desc: String, type: TypeProduct): Category {
        // Each call builds a fresh Category and never looks up an existing row. Calling it twice
        // with the same desc and type gives two separate categories. insertCategoryBasic depends
        // on this when it reuses one label, such as "Geral" or "General", under many different
        // product types.
        val category = Category()
        // desc is passed through exactly as given. This method does no trimming, case change or
        // check before the object goes to DataBaseUtil.save.
        category.desc = desc
        category.type = type
        // The store comes from session state, not from a parameter. If ParameterUtil.Session holds
        // no store, the !! throws a NullPointerException before anything is saved, so a store must
        // be set before any category is created. Each category gets whatever store the session
        // holds at the moment of the call.
        category.store = ParameterUtil.Session.store!!
        // The save runs before the object is returned, so callers always get a Category that has
        // already been through DataBaseUtil.save. The same instance is returned, so any field that
        // call sets on it is visible to the caller.
        DataBaseUtil.save(category)

        // Returning the saved instance lets the caller pass it straight to insertCategoryValue,
        // which links each value to it. insertCategoryBasic chains every default category this way
        // through its tempCategory variable.
        return category
    }

    /**
     * Inser o valor da categ
     *
     * @param desc descrição da categ
     * @param category categoria salva anteriormente
     */
    fun insertCategoryValue(desc: String, category: Category) {
        // Like insertCategory, this always builds a new object. Passing the same desc twice for
        // one category gives two value rows, because nothing here checks for an existing value.
        val categoryValue = CategoryValue()
        categoryValue.desc = desc
        // The value holds a reference to the Category object itself. In this file every category
        // passed in was just returned by insertCategory, so DataBaseUtil.save has already run on
        // it. This method does not itself check that the category was saved.
        categoryValue.category = category
        // Only desc and category are set before the save, and nothing is returned, so callers
        // cannot reach the saved value object through this method.
        DataBaseUtil.save(categoryValue)
    }

    /**
     * Cria as categorias básicas da loja
     */
    fun insertCategoryBasic(sellType: TypeSellEnum, types : List<TypeProduct>) {
        //Apaga as tabelas
        DataBaseUtil.execScriptNoSelectLocal("drop table ${CategoryValue().getNameTableInDatabase()}", "executado", false, null)
        // The values table is dropped before the categories table, and below, the categories table
        // is created before the values table. This reversed order follows the link from each
        // CategoryValue to its Category, so keep it if more linked tables are added. Dropping a
        // table removes every row in it, so all categories and values already in these local
        // tables are lost on each call, whatever store they belonged to.
        DataBaseUtil.execScriptNoSelectLocal("drop table ${Category().getNameTableInDatabase()}", "executado", false, null)
        //Cria novamente
        DataBaseUtil.createTableLocal(DataBaseUtil.createTableScriptCurrent(Category()))
        // Creating the CategoryValue table after the Category table mirrors the drop order above:
        // the table whose rows point at categories is built last.
        DataBaseUtil.createTableLocal(DataBaseUtil.createTableScriptCurrent(CategoryValue()))

        //Salva as categorias

        var typeProductClothes : TypeProduct? = null
        // Each of these starts null and is set only when the types list holds an entry with the
        // matching id. If one is still null when a branch below applies !! to it, a
        // NullPointerException is thrown at that insert. The ids needed depend on the branch: a
        // PRODUCT seed for a CLOTHES store reads only the variables bound to ids 0, 1 and 6.
        var typeProductTechnology : TypeProduct? = null
        var typeProductDecoration : TypeProduct? = null
        var typeProductFragrance : TypeProduct? = null
        var typeProductFood : TypeProduct? = null
        var typeProductDrug : TypeProduct? = null
        var typeProductToy : TypeProduct? = null
        var typeProductTool : TypeProduct? = null
        var typeProductFeedstock : TypeProduct? = null
        var typeProductPapelary : TypeProduct? = null
        var typeProductPerfumery : TypeProduct? = null
        // typeProductHomecleaning, bound to id 30, is read only in the BOTH branch for
        // MISCELLANEOUS stores. No PRODUCT or SERVICE path dereferences it, so a list without id
        // 30 still works for those two sell types.
        var typeProductHomecleaning : TypeProduct? = null
        var typeProductMechanical : TypeProduct? = null
        var typeProductBike : TypeProduct? = null
        var typeProductCar : TypeProduct? = null
        var typeProductAuto : TypeProduct? = null
        // typeProductCamera, bound to id 6, is dereferenced outside every store-type check in the
        // PRODUCT and BOTH branches. So id 6 must be in the list for either of those sell types,
        // whatever the store type is.
        var typeProductCamera : TypeProduct? = null
        var typeProductElectricity : TypeProduct? = null
        var typeProductHydraulic : TypeProduct? = null
        var typeProductEvent : TypeProduct? = null
        var typeProductRent : TypeProduct? = null
        var typeProductFlowerShop : TypeProduct? = null
        // typeProductAlteration, bound to id 31, is dereferenced outside every store-type check in
        // the SERVICE and BOTH branches. Those sell types always need id 31 in the list, even for
        // a store type that matches none of the conditional blocks.
        var typeProductAlteration : TypeProduct? = null
        var typeProductTowingYard : TypeProduct? = null
        var typeProductRepair : TypeProduct? = null
        var typeProductGardening : TypeProduct? = null
        var typeProductPetshop: TypeProduct? = null
        var typeProductConfectionery: TypeProduct? = null
        var typeProductMedicalService: TypeProduct? = null

        // Localiza cada tipo de produto pelo id
        types.forEach { typeProduct ->
            if (typeProduct.id == 0) typeProductClothes = typeProduct
            // Every entry is tested against all 29 ids, with no early exit once one matches. If
            // two entries share an id, the later one in the list wins. Ids with no line here, such
            // as 3, 4 or 28, are ignored. A list holding only ids 0, 1 and 6 fills
            // typeProductClothes, typeProductFragrance and typeProductCamera and leaves the other
            // 26 variables null.
            if (typeProduct.id == 2) typeProductTechnology = typeProduct
            if (typeProduct.id == 5) typeProductDecoration = typeProduct
            // The checks are not in id order; here id 1 follows ids 0, 2 and 5. Every check runs
            // for every entry and no two checks use the same id, so reordering these lines does
            // not change which variable ends up holding which entry.
            if (typeProduct.id == 1) typeProductFragrance = typeProduct
            if (typeProduct.id == 7) typeProductFood = typeProduct
            if (typeProduct.id == 8) typeProductDrug = typeProduct
            if (typeProduct.id == 9) typeProductToy = typeProduct
            if (typeProduct.id == 10) typeProductFeedstock = typeProduct
            // Ids 13, 12 and 11 go to typeProductTool, typeProductPapelary and
            // typeProductPerfumery. To seed categories under a new type, it needs a variable
            // above, a matching line in this loop, and calls in the branches below.
            if (typeProduct.id == 13) typeProductTool = typeProduct
            if (typeProduct.id == 12) typeProductPapelary = typeProduct
            if (typeProduct.id == 11) typeProductPerfumery = typeProduct
            if (typeProduct.id == 30) typeProductHomecleaning = typeProduct
            if (typeProduct.id == 25) typeProductMechanical = typeProduct
            if (typeProduct.id == 18) typeProductBike = typeProduct
            if (typeProduct.id == 19) typeProductCar = typeProduct
            if (typeProduct.id == 26) typeProductAuto = typeProduct
            if (typeProduct.id == 6) typeProductCamera = typeProduct
            if (typeProduct.id == 23) typeProductElectricity = typeProduct
            if (typeProduct.id == 24) typeProductHydraulic = typeProduct
            if (typeProduct.id == 22) typeProductEvent = typeProduct
            if (typeProduct.id == 20) typeProductRent = typeProduct
            if (typeProduct.id == 21) typeProductFlowerShop = typeProduct
            if (typeProduct.id == 31) typeProductAlteration = typeProduct
            if (typeProduct.id == 27) typeProductTowingYard = typeProduct
            if (typeProduct.id == 14) typeProductRepair = typeProduct
            if (typeProduct.id == 15) typeProductGardening = typeProduct
            if (typeProduct.id == 16) typeProductPetshop = typeProduct
            if (typeProduct.id == 17) typeProductConfectionery = typeProduct
            // Nothing checks the variables after the loop ends. A type missing from the list shows
            // up only at the first !! that reaches its null variable, which may be deep inside a
            // branch after many rows were saved.
            if (typeProduct.id == 29) typeProductMedicalService = typeProduct
        }

        // Locale.getDefault().language gives the language code of the default locale: for example
        // "pt" for a pt_BR default, or "es" for es_MX. Only "pt" and "es" are tested below. Any
        // other code, such as "en" or "fr", falls into the else branches and gets the English
        // labels. The code is read once, so all labels saved in one call share one language.
        val localeDevice = Locale.getDefault().language
        // The store type is read through ?., so a missing session store gives null here, and none
        // of the store-type checks match. The categories created outside those checks still go
        // through insertCategory, whose !! on the same session store then throws. A store type
        // other than CLOTHES, ELETRONIC or MISCELLANEOUS also skips every conditional block and
        // gets only those unconditional categories.
        val typeStore = ParameterUtil.Session.store?.type

        // The three sellType checks are separate ifs, not else-if. Each compares the same single
        // value, so at most one runs. A value that matches none of PRODUCT, SERVICE or BOTH leaves
        // both tables recreated and empty.
        if (sellType == TypeSellEnum.PRODUCT) {
            // Each language branch uses the same three store-type checks, and they are independent
            // ifs. A MISCELLANEOUS store passes all three and gets the union of the clothes,
            // electronics and variety sets. CLOTHES or ELETRONIC stores pass only their own check,
            // and any other store type passes none.
            if (localeDevice == "pt") {

                //Lojas de roupa
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // Each clothing category is saved first, then its size values follow, all
                    // linked through tempCategory; the value calls run in the order shown. For a
                    // CLOTHES store in Portuguese, this block creates 10 categories. Eight are
                    // under the id-0 type, with 6 + 6 + 9 + 9 + 5 + 9 + 5 + 5 = 54 size values,
                    // and two are under the id-1 type, with one value each.
                    var tempCategory = insertCategory("Blusa Masculina", typeProductClothes!!)
                    // "U" is the first value of every clothing category in every language branch,
                    // and the sized or age values come after it.
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    // tempCategory is reassigned for each new category so the value calls that
                    // follow attach to it. A value call placed before this reassignment would be
                    // linked to the previous category instead.
                    tempCategory = insertCategory("Blusa Feminina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    // Trouser sizes are "U", then 36 to 48 in steps of 2, then the open-ended
                    // "50+". That is 1 + 7 + 1 = 9 values, the same count as the women's trouser
                    // and short categories below.
                    tempCategory = insertCategory("Calça Masculina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Calça Feminina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    // Saia and Vestido get five values each, "U" through "GG". That is one fewer
                    // than the blouse categories, which also get "GGG+".
                    tempCategory = insertCategory("Saia", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    // Short Feminino uses the same numeric scale as the trouser categories, "U",
                    // 36 to 48 and "50+", rather than the letter scale of the blouses.
                    tempCategory = insertCategory("Short Feminino", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Vestido", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    // Infantil stores age ranges instead of sizes: "U" plus four range labels,
                    // five values in all. Like every value here, they are free text and the code
                    // never parses them.
                    tempCategory = insertCategory("Infantil", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0 à 12 meses", tempCategory)
                    insertCategoryValue("1 à 3 anos", tempCategory)
                    insertCategoryValue("4 à 6 anos", tempCategory)
                    insertCategoryValue("8 à 10 anos", tempCategory)


                    //Lojas de jóia
                    tempCategory = insertCategory("Anel", typeProductFragrance!!)
                    // The jewelry categories sit inside the clothes-store check, under the id-1
                    // type, so they are created only for CLOTHES or MISCELLANEOUS stores; no
                    // separate store type is tested for them. Instead of sizes, each gets the
                    // single NAME_NO_VALUE_CATEG value. Every category this method creates
                    // therefore owns at least one value.
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Brinco", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // For ELETRONIC or MISCELLANEOUS stores, this block adds seven categories,
                    // each with the single NAME_NO_VALUE_CATEG value. Four are under the id-2 type
                    // and three under the id-5 type. A CLOTHES store skips the whole block.
                    var tempCategory = insertCategory("Celular", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Televisão", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Video Game", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Aparelho de Som", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // From here the appliance categories use typeProductDecoration, bound to id 5.
                    // The type a category is saved under is set only by the variable passed to
                    // insertCategory, never by its label.
                    tempCategory = insertCategory("Ventilador", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Ar Condicionado", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Forno", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This block runs only for MISCELLANEOUS stores. It saves one "Geral" category
                    // for each of the types with ids 7, 8, 9, 10, 13, 12 and 11, seven in all. The
                    // label repeats, but each is a separate row with its own type, because
                    // insertCategory never merges by label.
                    var tempCategory = insertCategory("Geral", typeProductFood!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductDrug!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductToy!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductFeedstock!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductTool!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductPapelary!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductPerfumery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //Por fim todos tem essa opção
                var tempCategory = insertCategory("Geral", typeProductCamera!!)
                // This category sits after all the store-type blocks and outside them, so it is
                // created for any store type, and every PRODUCT seed yields at least this one
                // category. Its var is declared at branch scope; the earlier tempCategory
                // variables lived only inside their if blocks, so the names do not clash. A
                // Portuguese MISCELLANEOUS PRODUCT seed totals 10 + 7 + 7 + 1 = 25 categories.
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

            } else if (localeDevice == "es") {

                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // The Spanish clothing set has six categories under the id-0 type: two
                    // blouses, "Pantalones", "Salir", "Vestido" and "Infantil". They hold 6 + 6 +
                    // 9 + 5 + 5 + 5 = 36 values, two categories fewer than the Portuguese set of
                    // the same branch.
                    var tempCategory = insertCategory("Blusa Masculina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    tempCategory = insertCategory("Blusa Femenina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    // This branch has one trouser category, with the same "U", 36 to 48 and "50+"
                    // scale as the Portuguese trouser categories, nine values.
                    tempCategory = insertCategory("Pantalones", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Salir", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    tempCategory = insertCategory("Vestido", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    tempCategory = insertCategory("Infantil", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0 à 12 meses", tempCategory)
                    insertCategoryValue("1 à 3 anos", tempCategory)
                    insertCategoryValue("4 à 6 anos", tempCategory)
                    insertCategoryValue("8 à 10 anos", tempCategory)

                    //LOJAS DE JOIAS
                    tempCategory = insertCategory("Anillo", typeProductFragrance!!)
                    // The Spanish jewelry categories follow the same rule as the Portuguese ones:
                    // one NAME_NO_VALUE_CATEG value each, under the id-1 type, and only for
                    // CLOTHES or MISCELLANEOUS stores.
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Pendiente", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // As in the Portuguese branch, this block creates seven single-value
                    // categories, four under the id-2 type and three under the id-5 type, with the
                    // labels written here.
                    var tempCategory = insertCategory("Móvil", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("TV", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Video juego", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Equipo de sonido", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Fan", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Aire condicionado", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Horno", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // The Spanish and English branches use "General" for the catch-all categories,
                    // while the Portuguese branches use "Geral". The label stored for the same
                    // type and store therefore depends on the device language at seed time.
                    var tempCategory = insertCategory("General", typeProductFood!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductDrug!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductToy!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductFeedstock!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTool!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPapelary!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPerfumery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //Por fim todos tem essa opção
                var tempCategory = insertCategory("General", typeProductCamera!!)
                // As in the other languages, this final category under the id-6 type is created
                // for every PRODUCT seed, whatever the store type. A Spanish CLOTHES seed ends
                // with 6 + 2 + 1 = 9 categories.
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

            } else {

                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // The English clothing set has eight categories under the id-0 type, with 7 +
                    // 7 + 9 + 10 + 10 + 11 + 7 + 7 = 68 values. The shirt, dress and kids
                    // categories use a "U" plus "XS" to "XXL" letter scale, seven values each,
                    // instead of the "P", "M", "G" scale of the other languages.
                    var tempCategory = insertCategory("Male T-Shirt", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    tempCategory = insertCategory("Female T-Shirt", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    // Male Pants lists waist sizes 28 to 34 one by one, then the open-ended "36+".
                    // That is "U" plus seven sizes plus the open end, nine values.
                    tempCategory = insertCategory("Male Pants", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("28", tempCategory)
                    insertCategoryValue("29", tempCategory)
                    insertCategoryValue("30", tempCategory)
                    insertCategoryValue("31", tempCategory)
                    insertCategoryValue("32", tempCategory)
                    insertCategoryValue("33", tempCategory)
                    insertCategoryValue("34", tempCategory)
                    insertCategoryValue("36+", tempCategory)

                    // Female Pants and Skirt share one scale: even numbers from 0 to 14, then
                    // "16+". That is "U" plus eight sizes plus the open end, ten values each.
                    tempCategory = insertCategory("Female Pants", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0", tempCategory)
                    insertCategoryValue("2", tempCategory)
                    insertCategoryValue("4", tempCategory)
                    insertCategoryValue("6", tempCategory)
                    insertCategoryValue("8", tempCategory)
                    insertCategoryValue("10", tempCategory)
                    insertCategoryValue("12", tempCategory)
                    insertCategoryValue("14", tempCategory)
                    insertCategoryValue("16+", tempCategory)

                    tempCategory = insertCategory("Skirt", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0", tempCategory)
                    insertCategoryValue("2", tempCategory)
                    insertCategoryValue("4", tempCategory)
                    insertCategoryValue("6", tempCategory)
                    insertCategoryValue("8", tempCategory)
                    insertCategoryValue("10", tempCategory)
                    insertCategoryValue("12", tempCategory)
                    insertCategoryValue("14", tempCategory)
                    insertCategoryValue("16+", tempCategory)

                    // Female Short runs from 24 to 32 one by one and ends with "33+", giving 1 + 9
                    // + 1 = 11 values, the longest value list this method creates.
                    tempCategory = insertCategory("Female Short", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("24", tempCategory)
                    insertCategoryValue("25", tempCategory)
                    insertCategoryValue("26", tempCategory)
                    insertCategoryValue("27", tempCategory)
                    insertCategoryValue("28", tempCategory)
                    insertCategoryValue("29", tempCategory)
                    insertCategoryValue("30", tempCategory)
                    insertCategoryValue("31", tempCategory)
                    insertCategoryValue("32", tempCategory)
                    insertCategoryValue("33+", tempCategory)

                    tempCategory = insertCategory("Dress", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    // In this branch, Kids uses the same letter scale as the shirts, while the
                    // Portuguese and Spanish branches give their children's category age ranges.
                    tempCategory = insertCategory("Kids", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    //LOJAS DE JOIAS
                    tempCategory = insertCategory("Ring", typeProductFragrance!!)
                    // The English jewelry categories are placed like those in the other languages:
                    // inside the clothes-store check, under the id-1 type, with one
                    // NAME_NO_VALUE_CATEG value each.
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Earring", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // As in the other languages, this block saves seven single-value categories
                    // for ELETRONIC or MISCELLANEOUS stores, four under the id-2 type and three
                    // under the id-5 type.
                    var tempCategory = insertCategory("Cell Phone", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("TV", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Video Game", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Stereo System", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Fan", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Air Conditioning", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cooker", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // The English variety set saves seven "General" categories, one for each of
                    // the types with ids 7, 8, 9, 10, 13, 12 and 11, only for MISCELLANEOUS
                    // stores.
                    var tempCategory = insertCategory("General", typeProductFood!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductDrug!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductToy!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductFeedstock!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTool!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPapelary!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPerfumery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //Por fim todos tem essa opção
                var tempCategory = insertCategory("General", typeProductCamera!!)
                // An English CLOTHES PRODUCT seed ends here with 11 categories and 68 + 2 + 1 = 71
                // values: eight clothing categories with sizes, two jewelry categories and this
                // unconditional one.
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

            }
        }

        // In the SERVICE branch, only the category under the id-31 type is created for every store
        // type. Every other type read here, ids 14 to 27 and 29, is needed only for the matching
        // store type. A CLOTHES store, for example, needs ids 31, 14, 15, 16 and 17. No sized
        // values are created: every service category gets the single NAME_NO_VALUE_CATEG value.
        if (sellType == TypeSellEnum.SERVICE) {
            if (localeDevice == "pt") {
                // In SERVICE, tempCategory is declared once per language branch by this first
                // insert. The store-type blocks that follow reassign it instead of declaring their
                // own. So the unconditional category comes first here, while in PRODUCT it comes
                // last.
                var tempCategory = insertCategory("Geral", typeProductAlteration!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // For CLOTHES or MISCELLANEOUS stores, this block adds nine categories: two
                    // under the id-14 type, one under id 15, and three each under ids 16 and 17.
                    tempCategory = insertCategory("Android", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Iphone", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductGardening!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // The same three labels are saved under both the id-16 and the id-17 types, so
                    // they form six separate categories that differ only by type.
                    tempCategory = insertCategory("Limpeza", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Troca de Peça", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Manutenção", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpeza", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Troca de Peça", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Manutenção", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // For ELETRONIC or MISCELLANEOUS stores, this block adds seventeen categories:
                    // one each under ids 18 and 19, three each under ids 20 and 21, four under id
                    // 22 and five under id 23.
                    tempCategory = insertCategory("Geral", typeProductBike!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductCar!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Infantil", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Casamento", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Infantil", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Casamento", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Gerador", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Talheres", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Pratos", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    // These labels are saved under typeProductElectricity, the variable bound to
                    // id 23. A category's type comes only from the variable passed, so moving a
                    // label to another type means changing that argument.
                    tempCategory = insertCategory("Garçon", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Cozinheiro", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Motorista", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Cerimonialista", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This block runs only for MISCELLANEOUS stores and adds nine categories: two
                    // under id 24, one under id 25, four under id 26, and one each under ids 27
                    // and 29. A Portuguese MISCELLANEOUS SERVICE seed therefore totals 1 + 9 + 17
                    // + 9 = 36 categories and 36 values.
                    tempCategory = insertCategory("Ajuste", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductMechanical!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Hospedagem", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Tosa", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Passeio", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductTowingYard!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductMedicalService!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }
            }else if (localeDevice == "es") {
                // The Spanish SERVICE branch has the same shape as the Portuguese one. The id-31
                // category comes first, then blocks of 9, 17 and 9 categories under the same
                // store-type checks and the same types, with Spanish labels.
                var tempCategory = insertCategory("General", typeProductAlteration!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    tempCategory = insertCategory("Android", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Iphone", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductGardening!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpieza", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Intercambio de Piezas", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Mantenimiento", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpieza", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Intercambio de piezas", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Mantenimiento", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    tempCategory = insertCategory("General", typeProductBike!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductCar!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // The rent and flower-shop types, ids 20 and 21, each get the same three
                    // labels, saved as separate categories per type.
                    tempCategory = insertCategory("Niños", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Casamiento", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Niños", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Casamiento", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Generador", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Cuchillería", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Platos", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Mesero", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Cocinero", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Conductor", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Ceremonialista", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    tempCategory = insertCategory("Ajuste", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductMechanical!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Alojamiento", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Peluquería", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Pasear", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTowingYard!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductMedicalService!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }
            } else {
                // The English SERVICE branch also starts with the unconditional id-31 category,
                // then uses the same store-type blocks, types and counts as the other two
                // languages.
                var tempCategory = insertCategory("General", typeProductAlteration!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    tempCategory = insertCategory("Android", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Iphone", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductGardening!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Clean", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Replacing", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Maintenance", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Clean", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Replacing", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Maintenance", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    tempCategory = insertCategory("General", typeProductBike!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductCar!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Children", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Marriage", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Children", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Marriage", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Power Generator", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Cutlery", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Dishes", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Waiter", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Chef", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Driver", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Ceremonialist", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // Here the id-24 category is labeled "Adjustment", while the English BOTH
                    // branch saves "Ajuste" under the same type. The stored label therefore
                    // depends on the sell type as well as the language. A MISCELLANEOUS store
                    // again ends with 36 single-value service categories.
                    tempCategory = insertCategory("Adjustment", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductMechanical!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Hosting", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Grooming", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Walk", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductTowingYard!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductMedicalService!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }
            }
        }

        // The BOTH branch mixes product and service categories, grouped under the store-type
        // checks differently from the PRODUCT and SERVICE branches. It needs ids 6 and 31 for
        // every store type, because both are used before any store-type check.
        if (sellType == TypeSellEnum.BOTH) {
            if (localeDevice == "pt") {
                // Both unconditional categories, under ids 6 and 31, are created first, so any
                // BOTH seed yields at least two categories.
                var tempCategory = insertCategory("Geral", typeProductCamera!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                tempCategory = insertCategory("Geral", typeProductAlteration!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // For CLOTHES or MISCELLANEOUS stores, this block creates 13 categories. They
                    // are the eight Portuguese clothing categories with their 54 values, the two
                    // jewelry categories, and three categories under ids 24 and 25.
                    tempCategory = insertCategory("Blusa Masculina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    tempCategory = insertCategory("Blusa Feminina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    tempCategory = insertCategory("Calça Masculina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Calça Feminina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Saia", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    tempCategory = insertCategory("Short Feminino", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Vestido", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    tempCategory = insertCategory("Infantil", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0 à 12 meses", tempCategory)
                    insertCategoryValue("1 à 3 anos", tempCategory)
                    insertCategoryValue("4 à 6 anos", tempCategory)
                    insertCategoryValue("8 à 10 anos", tempCategory)


                    //LOJAS DE JOIA
                    tempCategory = insertCategory("Anel", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Brinco", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // In BOTH, the categories under ids 24 and 25 sit inside the clothes-store
                    // check, so a CLOTHES store gets them. In the SERVICE branch they are created
                    // only for MISCELLANEOUS stores.
                    tempCategory = insertCategory("Ajuste", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Geral", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductMechanical!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // For ELETRONIC or MISCELLANEOUS stores, this block creates 16 categories: the
                    // seven appliance categories of PRODUCT plus nine service categories under ids
                    // 14 to 17.
                    tempCategory = insertCategory("Celular", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Televisão", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Video Game", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Aparelho de Som", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Ventilador", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Ar Condicionado", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Forno", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // Here the categories under ids 14 to 17 depend on the ELETRONIC or
                    // MISCELLANEOUS check, not on the clothes check used in SERVICE. In BOTH, an
                    // ELETRONIC store gets them and a CLOTHES store does not.
                    tempCategory = insertCategory("Android", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Iphone", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductGardening!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpeza", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Troca de Peça", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Manutenção", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpeza", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Troca de Peça", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Manutenção", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This block runs only for MISCELLANEOUS stores and adds 31 categories. It
                    // holds the seven "Geral" product categories, then 17 service categories for
                    // ids 18 to 23, four for id 26, one each for ids 27 and 29, and one for id 30.
                    tempCategory = insertCategory("Geral", typeProductFood!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductDrug!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductToy!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductFeedstock!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductTool!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductPapelary!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductPerfumery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // In BOTH, the categories under ids 18 to 23 require a MISCELLANEOUS store. In
                    // SERVICE, an ELETRONIC store gets them too.
                    tempCategory = insertCategory("Geral", typeProductBike!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductCar!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Infantil", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Casamento", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Infantil", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Casamento", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Gerador", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Talheres", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Pratos", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Garçon", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cozinheiro", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Motorista", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cerimonialista", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Hospedagem", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Tosa", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Passeio", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductTowingYard!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Geral", typeProductMedicalService!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // This is the only use of typeProductHomecleaning, id 30, apart from the
                    // matching lines in the other two BOTH language branches. A Portuguese
                    // MISCELLANEOUS BOTH seed totals 2 + 13 + 16 + 31 = 62 categories and 54 + 54
                    // = 108 values.
                    tempCategory = insertCategory("Geral", typeProductHomecleaning!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }
            } else if (localeDevice == "es") {
                // The Spanish BOTH branch repeats the Portuguese layout: the two unconditional
                // categories under ids 6 and 31, then the same three store-type blocks with
                // Spanish labels.
                var tempCategory = insertCategory("General", typeProductCamera!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                tempCategory = insertCategory("General", typeProductAlteration!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This clothes-store block creates 11 categories: six Spanish clothing
                    // categories with 36 values, two jewelry categories, and three under ids 24
                    // and 25. The id-24 pair is labeled "Ajuste" and "General".
                    tempCategory = insertCategory("Blusa Masculina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    tempCategory = insertCategory("Blusa Femenina", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)
                    insertCategoryValue("GGG+", tempCategory)

                    tempCategory = insertCategory("Pantalones", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("36", tempCategory)
                    insertCategoryValue("38", tempCategory)
                    insertCategoryValue("40", tempCategory)
                    insertCategoryValue("42", tempCategory)
                    insertCategoryValue("44", tempCategory)
                    insertCategoryValue("46", tempCategory)
                    insertCategoryValue("48", tempCategory)
                    insertCategoryValue("50+", tempCategory)

                    tempCategory = insertCategory("Salir", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    tempCategory = insertCategory("Vestido", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("P", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("G", tempCategory)
                    insertCategoryValue("GG", tempCategory)

                    tempCategory = insertCategory("Infantil", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0 à 12 meses", tempCategory)
                    insertCategoryValue("1 à 3 anos", tempCategory)
                    insertCategoryValue("4 à 6 anos", tempCategory)
                    insertCategoryValue("8 à 10 anos", tempCategory)


                    //LOJAS DE JOIA
                    tempCategory = insertCategory("Anillo", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Pendiente", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Ajuste", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductMechanical!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // As in the Portuguese BOTH branch, this block creates 16 categories for
                    // ELETRONIC or MISCELLANEOUS stores: seven appliance categories and nine under
                    // ids 14 to 17.
                    tempCategory = insertCategory("Móvil", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("TV", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Video juego", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Equipo de sonido", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Fan", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Aire condicionado", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Horno", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Android", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Iphone", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductGardening!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpieza", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Intercambio de Piezas", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Mantenimiento", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Limpieza", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Intercambio de piezas", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Mantenimiento", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This block runs only for MISCELLANEOUS stores and adds 31 categories, in the
                    // same types and order as the Portuguese block, ending with the id-30
                    // category. A Spanish MISCELLANEOUS BOTH seed totals 2 + 11 + 16 + 31 = 60
                    // categories.
                    tempCategory = insertCategory("General", typeProductFood!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductDrug!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductToy!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductFeedstock!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTool!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPapelary!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPerfumery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductBike!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductCar!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Niños", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Casamiento", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Niños", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Casamiento", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Generador", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cuchillería", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Platos", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Mesero", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cocinero", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Conductor", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Ceremonialista", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Alojamiento", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Peluquería", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Pasear", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTowingYard!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductMedicalService!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductHomecleaning!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }
            } else {
                // The English BOTH branch starts, like the other BOTH branches, with the
                // categories under ids 6 and 31. The store-type blocks follow with English product
                // labels and the English size scales.
                var tempCategory = insertCategory("General", typeProductCamera!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                tempCategory = insertCategory("General", typeProductAlteration!!)
                insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                //LOJAS DE ROUPA
                if (typeStore == TypeStoreEnum.CLOTHES || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This clothes-store block creates 13 categories: eight English clothing
                    // categories with 68 values, two jewelry categories, and three under ids 24
                    // and 25.
                    tempCategory = insertCategory("Male T-Shirt", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    tempCategory = insertCategory("Female T-Shirt", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    tempCategory = insertCategory("Male Pants", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("28", tempCategory)
                    insertCategoryValue("29", tempCategory)
                    insertCategoryValue("30", tempCategory)
                    insertCategoryValue("31", tempCategory)
                    insertCategoryValue("32", tempCategory)
                    insertCategoryValue("33", tempCategory)
                    insertCategoryValue("34", tempCategory)
                    insertCategoryValue("36+", tempCategory)

                    tempCategory = insertCategory("Female Pants", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0", tempCategory)
                    insertCategoryValue("2", tempCategory)
                    insertCategoryValue("4", tempCategory)
                    insertCategoryValue("6", tempCategory)
                    insertCategoryValue("8", tempCategory)
                    insertCategoryValue("10", tempCategory)
                    insertCategoryValue("12", tempCategory)
                    insertCategoryValue("14", tempCategory)
                    insertCategoryValue("16+", tempCategory)

                    tempCategory = insertCategory("Skirt", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("0", tempCategory)
                    insertCategoryValue("2", tempCategory)
                    insertCategoryValue("4", tempCategory)
                    insertCategoryValue("6", tempCategory)
                    insertCategoryValue("8", tempCategory)
                    insertCategoryValue("10", tempCategory)
                    insertCategoryValue("12", tempCategory)
                    insertCategoryValue("14", tempCategory)
                    insertCategoryValue("16+", tempCategory)

                    tempCategory = insertCategory("Female Short", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("24", tempCategory)
                    insertCategoryValue("25", tempCategory)
                    insertCategoryValue("26", tempCategory)
                    insertCategoryValue("27", tempCategory)
                    insertCategoryValue("28", tempCategory)
                    insertCategoryValue("29", tempCategory)
                    insertCategoryValue("30", tempCategory)
                    insertCategoryValue("31", tempCategory)
                    insertCategoryValue("32", tempCategory)
                    insertCategoryValue("33+", tempCategory)

                    tempCategory = insertCategory("Dress", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)

                    tempCategory = insertCategory("Kids", typeProductClothes!!)
                    insertCategoryValue("U", tempCategory)
                    insertCategoryValue("XS", tempCategory)
                    insertCategoryValue("S", tempCategory)
                    insertCategoryValue("M", tempCategory)
                    insertCategoryValue("L", tempCategory)
                    insertCategoryValue("XL", tempCategory)
                    insertCategoryValue("XXL", tempCategory)


                    //LOJAS DE JOIA
                    tempCategory = insertCategory("Ring", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Earring", typeProductFragrance!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    // In this branch, the id-24 pair is saved as "Ajuste" and "General", and the
                    // id-25 category as "General".
                    tempCategory = insertCategory("Ajuste", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("General", typeProductHydraulic!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductMechanical!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE ELETRONICOS
                if (typeStore == TypeStoreEnum.ELETRONIC || typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // For ELETRONIC or MISCELLANEOUS stores, this block creates 16 single-value
                    // categories, as in the other BOTH languages.
                    tempCategory = insertCategory("Cell Phone", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("TV", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Video Game", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Stereo System", typeProductTechnology!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Fan", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Air Conditioning", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cooker", typeProductDecoration!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)


                    // As in the other BOTH branches, the service categories under ids 14 to 17
                    // depend on the electronics check here.
                    tempCategory = insertCategory("Android", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Iphone", typeProductRepair!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductGardening!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Clean", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Replacing", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Maintenance", typeProductPetshop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Clean", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Replacing", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                    tempCategory = insertCategory("Maintenance", typeProductConfectionery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }


                //LOJAS DE VARIEDADES
                if (typeStore == TypeStoreEnum.MISCELLANEOUS) {
                    // This block runs only for MISCELLANEOUS stores and adds 31 categories, ending
                    // with the only English use of the id-30 type.
                    tempCategory = insertCategory("General", typeProductFood!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductDrug!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductToy!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductFeedstock!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTool!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPapelary!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductPerfumery!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductBike!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductCar!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Children", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Marriage", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductRent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Children", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Marriage", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductFlowerShop!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Power Generator", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Cutlery", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Dishes", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductEvent!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Waiter", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Chef", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Driver", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Ceremonialist", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductElectricity!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Hosting", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Grooming", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("Walk", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductAuto!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductTowingYard!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductMedicalService!!)
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)

                    tempCategory = insertCategory("General", typeProductHomecleaning!!)
                    // An English MISCELLANEOUS BOTH seed ends here with 2 + 13 + 16 + 31 = 62
                    // categories. Eight clothing categories hold 68 values and the other 54 hold
                    // one each, for 122 values in all.
                    insertCategoryValue(NAME_NO_VALUE_CATEG, tempCategory)
                }
            }
        }

    }
}
