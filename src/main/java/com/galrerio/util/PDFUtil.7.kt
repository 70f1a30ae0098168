package com.galrerio.util

import android.print.PdfConverterCallBack
import com.galrerio.R
import com.galrerio.extension.inverseToBit
import com.galrerio.extension.toBit
import com.galrerio.model.Product
import com.galrerio.model.Provider
import com.galrerio.model.Store
import com.galrerio.model.TypeProduct
import com.galrerio.model.aux.StockType
import com.galrerio.util.application.App

/**
 * Builds the HTML fragments of the PDF pages as plain strings. Every builder strips all '#'
 * characters from its result, including any that come from product or store text.
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
object PDFUtil : PdfConverterCallBack {

    /**
     * Forwards to the six-argument overload with showInactive inverted to a bit and onlyStock
     * converted to a bit, passing false as the last argument.
     */
    fun generateHtmlInvetory(type: Int?, category: Int?, showInactive: Boolean, onlyStock: Boolean,
                             provider: Provider?): String {
        return generateHtmlInvetory(type, category, showInactive.inverseToBit(), onlyStock.toBit(), provider, false).replace("#","")
    }

    fun generateHtmlProduct(type: Int, product: Product, onlyWithStock: Boolean, showPrices: Boolean,
                            wholeSalePrice: Boolean,imageBigger:Boolean): String {
        // Throws when the product has no type or when the lookup does not return a TypeProduct.
        val typeProduct = (TypeProduct().findBy(product.type!!.id) as? TypeProduct)!!
        val availableStockPhrase = AdjustAvailableStock(typeProduct, product, onlyWithStock)

        val photoB64 = product.photoAux
        // The suffix is joined to the class name with no space. Type 1 gives 'content-product',
        // and any other type gives 'content-product2 back-gray'.
        val typeProductClass = if (type == 1) "" else "2 back-gray"
        var content = "<div class='content-product${typeProductClass}'>"
        val image = ImageUtil.string64ToImage(photoB64)

        // Target size handed to resizeImage: 210 for the bigger image, 150 otherwise.
        val aimImageBigger = when {
            imageBigger->{
               210.0
            }
            else->{
                150.0
            }
        }

        val imageResized = ImageUtil.resizeImage(image, aimImageBigger.toFloat())

        content += "       <div class='content-img-product'>"
        content += "           <img class='img-product' src='data:image/webp;base64,${ImageUtil.imageToString64(imageResized)}'>"
        content += "       </div>" +
                "       <div class='content-data-product'>"

        val descricao = product.description
        // A null description throws here instead of rendering an empty cell.
        var descricaoProduct = descricao!!
        // Keeps the first 55 characters, so a 70-character description is cut to 55.
        if (descricao.length > 55) descricaoProduct = descricao.substring(0, 55)
        content += "           <div class='content-desc'>" + descricaoProduct + "</div>"

        // A null product code throws.
        content += "           <div class='content-ref'>ref:${product.code!!}</div>"

        content += "           <div class='content-stock'>" + availableStockPhrase + "</div>"

        // When prices are hidden, a non-breaking space still fills the value cell.
        if (showPrices) {
            if (wholeSalePrice) {
                // Wholesale mode shows no price when the product has no wholesale value
                if ((product.wholeSale?:0.0) > 0.0)
                    content += "           <div class='content-value'>${FormatterUtil.formaterToMoneyWithSign(product.wholeSale?:0.0)}</div>"
            } else
                content += "           <div class='content-value'>${FormatterUtil.formaterToMoneyWithSign(product.sale?:0.0)}</div>"
        } else
            content += "           <div class='content-value'>&nbsp;</div>"

        content += "       </div>" +
                " </div>"

        return content.replace("#","")
    }

    fun generateHtmlFooterPage(numberPage: Int, totalPage: Int, store: Store, showContacts:Boolean):String{

        // The email is lowercased, and is empty when contacts are hidden or the store has none.
        val emailContact = when{
            showContacts-> {
                (store.email?:"").lowercase()
            }
            else-> {""}
        }

        // The page label reads msg40, the page number, msg41, then the total, for example "<msg40>
        // 2 <msg41> 5".
        var content = "</br><div class='footer'>"+
                "<div class='content-logo'>"+
                "<div class='content-desc-email'>"+emailContact+"</div>"+
                "</div>"+
                "       <div class='content-number-page'>" + App.getString(R.string.pdf_util_msg40) + " " + numberPage + " ${App.getString(R.string.pdf_util_msg41)} " + totalPage + "</div>"+
                " </div>"

        return content.replace("#","")
    }

    fun htmlTopPage(name: String, store: Store?, showContact : Boolean): String {
        // With no store or no logo, the image source is left without data.
        val logoB64 = store?.logoFromStore ?: ""
        val htmlHeader =
            "<div class='contetn-header'> <div class = 'content-name-logo' > <div class='content-logo-store'><img class='content-logo-image' src=' data:image/png;base64," +
                    logoB64 + "' /></div> <div class='content-loja-desc'><div class='content-loja-title'>" +
                    name + "</div>" +
                    "<div class='content-loja-name'>" + store?.name + "</div>" +
                    "</div></div>  <!--<figure>-->"

        // The contact wrapper opens only when contacts are shown.
        val cardSocialMedia =
            if (showContact) {
                "<div class='content-contact'>"
                    }else ""

        val socialMedia = when{
            // Shown only when contacts are on and the Instagram handle is not blank after
            // trimming. It reuses the WhatsApp class names, so both blocks are styled alike.
            showContact && (store?.instagram?.trim() ?: "") != "" -> {
                "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img class='content-image-whatsapp' src=' data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABmJLR0QA/wD/AP+gvaeTAAAFv0lEQVRIie2WW4xeVRXHf2vtfS7ffHPpDLVYqPVCCzRIVLDQoCaCxhCaEmsTTSQ2GhHRaOMlMfqg0aho9MGQYjCiLyTw0JpaQbFjMMHY2BajLSGVwtgY6shQOrUzzuW7nb2WD+dDmZYZ4wtPrOTknOyz9/mt/3+tnX3g1XiFQlZ6+c33P3JZ0ngj2KC6WI6kmCyBW3RShqVQmSkhaZIUxSxPKWUmc5p1n9wxvmPq/wJ/Z+v4tc+OZPuea5TrBSc3IzenNCNLRmlOmfpjycjNKJOTm1NUTmFOYW6NKv1m0LNPvvPgtlP/E/yDDxy45vhA8YeFGAsHFAhuZO7kKZG7UyyBGUV6ccwpzckrpzDIExTJphqJ67Yc2TH5Uk48HzytPKjuxWCqMBzFUYdmLoyN5kQ3MnNydzIz8uR1UubY2TYyXxGBiBOA4KwFvxvYsazi3dv2vPFUc9XJJIgLOM7adU22f+RKNlw1hsiKLYG7c+boC5z44VE6J2cpkpAnUKPqZtWadx287dzLKs6ca5upKy6QcC5eP8Qnvn49kxPnePCuw8w9P0dwI7oTrVaeuZMlIwNWXTzExh2buGH3ezj26XGqv/6LCLhoLFO2EXj8ZcGleDaYOriAC2zbuYmpZ87yi28/RjBDccQheULdSAZqRjDHVVlz03r+dt8RNt6+mY2fuYaTnx8HCTgBEyuXrXFpnWrIEoiRNQLr3/waDnzrUUasRfAaHM0YHCtZc/lagjlzT01h0y0GVw9x2W1vo/TEmT1H2fDdreSlk1ov9krGsuA8LKYRi7gYg80mIoI9d5oRW0DdiBGu/ug7eMMtb8WqBIDGwPMP/Zmpn/yOEx//KXZqhmL1KkSFbDTi7RbgmLM8uNlb7DViAIwBrxtp2BYobB6VxOU738tr372Jie/vZfbQ02TijG6+gnWfvZXSe/zz3gOIBYI0AAiSUKnqBFcCj6VW1VMQMcp+w4/4HBUz5KODXHrL25n83v3Y4SdY5U5Mgh86wixtxr68k/be39KbbqHarcHaRbUHBhZUlgWPxIWqckMkUfQzHGEOZ4bmla+HqiL+8SBjVCgQBdwVO3IYrz5M46pL8N8/hUgNVu0RpAsKZrq84oFqMcXYRklEavIoMzhnKZhDcEblHC4Gopgr7hFTq0HSJWgbtNe3ukfQHpgghCXgJWkU2aIX0qKUeQpZAKAh8wzoPHHiKMRIvuUtZGGRTBfJQosYWhQ3XI3EAE//hahtYl9xkFqxSg9itbziKF2P0iFoh6idenFoo3ER5lswvg/91OfQLMHjB/Gk+Obr0TvvoHr4YXT2NFELvL9WpartRsFkBTBtgraJ2qktA7QBDGtd0Efug0Jg19egqhBAQoBf7YMH7idqRAD7j9VdglS4BFIIyzdXjG2C1Gqlew7c4U2vg5Mv1DMD8OiP4dBeWLcJKuDEcTg9XVdQShDQdavBDOZmUFFUAtGXnkfnnU4VQbtIYRA6MHEU3vdBeOAYZH0wgM3Cs4eg42AOTUXECIsdXJSwfSvVE8fRzjwqDVQiyVeocdB2W2OCAYUBgV/fC3feDR+7C479HOanAIfkUDl0gLZDy2DRkeFLiDd/CNmwgc6XvopqhXqFSiLz1FkWnLlPUEqilEBDYf7vsOeLcOMdcOs3QJbuxQvCDHnyT1Rf+QJMnkFpoJIQSQl45qVTLzhg/fab9jGs2xlWGFIYVGgqDJYwNFZPSkCnVsmiwYLDXIKpaZhukdoZPRuglwboWYNuGti39sA9S34ELvgDoWG7yMJ1ZHIpuUApte2NHsQzdarudfP0DNoGCwnmrB4LgoghWP/uk1msdp2PucA72f3YJB63ENlPlEQmkAs0+g4MKzSk3laZ9Ltd6kuBQA2td/nPTNKW1b/80T8u4KxUMr9n+0Vc1L2C0TjASIRm36NZYLaq7wvVf59nU/08wzy26oTs3z+z0vdfjVck/g0Ecq63TyMRCgAAAABJRU5ErkJggg=='/>" +
                        "</div>" +
                        "<div class='content-desc-whatsapp'>" + store?.instagram + "</div>" +
                        "</div>"
            }
            else-> ""
        }

        val whatsApp = when{
            // Same rule as the Instagram block. The extra inline padding applies to this text
            // only.
            showContact && (store?.whatsapp?.trim() ?: "") != "" -> {
              "<div class='content-contact-whatsapp'>" +
                        "<div class='div-image-whatsapp'>" +
                        "<img class='content-image-whatsapp' src=' data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAYxSURBVFhH7ZjpbxtVEMDbig/ch/iGkECI/wNoC4Vy9EgP2iJoKeUqVLQCQaGUD1CgEoIKKB+gAiQKCFQovURCaa00aZrL9vpIbO+uvU4c3/GRxEd8PmbWs8br3TjrtvApv2gkKzs7M35vZt48L1pggRa4XK6bLG7xEZvHt88pSr+AdIH8hZ853rff6hEftUrSraT+/8AYW2J1CxscgjQw4vWnA5FYLpGeZjPZHMvmZ2XJ5PIM/4fPRrxjKYfos1hd3i0mk+kaMvPfACuyxiH4JsbDsXx+tgCxGiNfKGKwebvgC3FuYSOZu3rgNtl5qdMbCGWKpRK5VVOullm8kGCx2UlWqurrFEtl5psIZ+28zzQwOno7mb8yrC7pbrvHF4glU2XyI1OoFNmFyX72kedztm5gO3ugZy27v2dNXdYObGMHPIeYKX6RzVbUqw3bX4XVDJqdwr3k5vKwezz3QK5FpjLZKtlmVfj7M3KObRjcoQqolawffI6dDp+VV1khm88zsB277CCHvd5bbLw3NA3Jr5AqTrFdtnd0gzAiO217WbKYokrgQGGWy+9SaR2JhXe8lXdiRXZBCnfCNcs4BXCRSvnYz2Lo0JzbJXyRVSSFPS7thu2tJQhYeUjNE9W4EQfQEOTRePU0ppKlF+wDDQa1CWvNn0NqMKvFsgkfOt+XsTFK4p82Mbd8fMZ0ha1JxUEPsp4iFWVaUwVWOeOTMWJ5vWpqTJVpqIDMmUIlvjCfOcVmVEWVaxWgmUUOZ89bVYjeTNQ/4iYNKUUUlvZ7xHCozrgzuXtRbGUuSSd7Mk0UUkJhtcIMT1KvZG8vnNNQ5r3PRaCqmQdpKEdWcV6Sw1m2lclUl6qbZc8jc7RVpW7XshVAUWLYgCfTA3MhMQQ4HRjnCSUHxsN3OrjDyZkf9LujZFrMWcyJ3Z0g0uDC4MdKIj3bJZmD3H9N8xAqRSgvJHJtCUR0mkE8hYDx8lHpKIoGc7xxw1uMZOLHNgRtSXYw9YRaEQjQE6UWnSnDDNLWTUTGIVkTSH5tRyxdz9IiFB0lXsQpX96Wbqm00YWwh1l2gtoxJ+g2uDIsjW5JaEoyxmOFVlElzjdAhYwK01fzM2mHzdRqZrmuiMUmtPKVl9ucb0KqodRSSktMGPVAlY6iT13WfuY19RmxIdmFEsfoiMhKqBnLmH1khx9v0FEmWdXcgsz0ZCIgW9QR7uTmIpNGNzyHdnT7dMsGHgbj9L4oJLNgJcsjkTlPCI+IWDK2bWl43qlOXnLaDGJdMfg3nk6hvxyM87pZ4z+2WvlKjs9UR0vzEzmY2WrmO3NM9FnpPIkCStQVXjhtWYmaJAh0lkq6u4TJ2XHuKvgtDkJTaG2xXiFJVAzRxlWEL1XB3YUKO8Y/KzEEw3zJiFpWEtlsRtprJV2KEwqOmlj33UsbHZLTjfGoCLfbsmmaPrHTpI2mGEM7cMbYTV26gWcYDM8kOq7xP9I0zH0iCpbLvIfmIJmHzTlNTKslgJE8HUiK2NTInmBNvQDc8Ja9wQM4Vg6x2ijNuUw7hVhp8f+YqhT4sshQKBs1TINuSWowoQiJ6eXwRWp7bYcUA8b29c1H5CDf2P8ETRbI9BXxjcCz3VLyjPodl01LInjY79KSFqAjBTfjNEqtaTZl1fArbjqfAzlwnUqiIo1ZFxnJ5fiY7oA6KX0FoE7CHh4q4OlhqPO04m9SUBNfi2Y3CiB6EKrmdHLcDjJq9cHNvs5L8MzPz0WYBIDmQpkvFYmKN6hRiDd9QEPEQK0Oou3PkDBwkd12mq2aF2HxM9vqIiw7JRIrHJHXFkgwh6OW0EaBV1lMf6e0YTZYtCspIyFRrf9mQhZcgCE1KW7Y3zqK80YOrkwVxHpgUnk1Omyb5WPY8WGJ4vZFv2kVDkZxpdNFBHrTxpk2GVs1mG7zdJGiuq45tMiVh7kRj4WeaEbv+rNKW64ua1Yu5Gk+3AQdMWPnTNMGCTK1qT5VPrdqmpMdfuC1emMxCXAf0xJF4HVP2cTVSDqrZs6L+9rEc0g6mUkN8aFVkc8HjBU3iPqlV8k1MmZrNWNaz2XwBH+4cakmx7e4gPdBSRkR0qmuuoQxpQF9YWbAT1A6Xh7OWG6YDI8nnK6p2tL7nWZqNLC4dqCAAHwqXTwk4r0v7vu5o8BUQNyYYaMb8Ts0Ut3GmhTiaP0k0B11XlU5t1cFSeKo6ECN9fFbw0fJgQpgF2yqRZf2rVp7k8awQA3D6XZA68vfjeo7tgVdJ0h0gIp9f3CZ9cH9cwzHNNRIhoXtyijoVHrgnKhiTaTFQQFKZN4Zl7Ht1iskpKVJ40S1Y7PMgNgtY8vjhRwrHrcBlkzkXQbXYYhIsGxeG9Gyx7WO0EwPiypGzt4YjOc4VMzUxnmhEfX88oXHA6IkhVfbrxkH3gTGQ9vt01uY3hXm4t3g2TRVHf6QvaB2mm0HT0OVqR3TNaCfG7mCdYrwGWY0i5PT6aMpUZWBYc0WuQrmKRcOO1dXB13bbeUbg1BD9YJlOp3Q7nGe0pP8pKkRJwLBVthiUwK3zL7ELNNpGrVvYNDwvPRAKBjz6HRtXlV7cZqnuLOYDWeRH7zxWLbBQafz6FbfL4aThEjYh3n0vcLNJwfA30SpPwkVCtR6Tb33ftLcgcbx4K6nGFCsMA8BE7yeGNzRgKmYFRfuvmsujjFVsNxw0Yu6XcAgaN2T3PSaBBnTcYtfYcENR52E2JuJu34TzLeP1EpLSWVBKBxxBUe6dc5JdOhkjtdXUJydpRcUi6BQRu8cMXRq67HSpJB7jDYbQYKSm3hPpqrCz6uGxq5NIdaLkSf0aM0HbO3dQVKp3WVEmzNxTMT05zY4PmZWtnxsMhJOyFoQzTCLuxtEf4gaHSV5ehsUYIL1YAmjx8IwjQL7fKPg/f8UIAsMn4WY9eASAfe5jsMz9EyCOJ8vbDqJvcKYRrdc0SWptHRfUSm9npkiubshs89gHnEvKd8qlR8zZJvHs2rNZt7WVHQkNzlswvSgQyRpoF/FaBn1yJxsVJZ3X6DbMtEDDaUXoUtPlPAdbOBRuqZM02GqnR1zIQOzSW2Z7mM0Fyv/GwvjymeE3LxALOrqJcXoWntgzqoFmBfLKP6Ui3wqHjwhdBR+ALO7jmiBVdljvgqdQ3D5DSqNRA0Ws3Ng/C8ZVIB6U7XnDJxpP3L7krlvW0zEeJdtZyu0lYddJuq0PmRHz5TrLWyOHVDX+kOgZX0I9HPr4zq70m7L0Ofgrv3N2mH9kmAi8ubCsfXW5ekJkMq8DmGvAvimNNqPXK9w/qO6Si91Ng1Hcd+YKLiTZhbSRvCNYixXymB0CKsA4XQrC4+xn9IiJ91vcXpKhDZ1TcyKZQKfEtbrvmezPf5pV4bq5shhjxcXgAvgRSxwAmaJxJ8CP9HgZ2DGlBCxMBBafO0MnlHpDGzPwmNgr8mD+lhgtRB9BBb7gN0e2vrOn+AA/LGxvfHo28wxBZRd2rzxjhCWgVfWb13ny6wE0ztdx1h1AiaLMtqqq6AigqBjsPtNmWbaCTSEw9XqBwQDrgbTTEf2Ji6wZxvRSlyWOFl7ex3V2yq49RDgYuBTY7AJXVeWgcfwtK8oZQYW3RhE6dGH3N2RXQCAB+mn6uA8YaqoWg4BqDKZUdcYpCIZ1y0VFHt0Zkb7AXobDfPH6iB2IK0bxJMGsiSGKEckaNwLgFw44JnM6qb6X0WQy+UF7XrcLrzfH79GCfrAMP6X0P6q3dU8DzWkOm9t4gGn9YaQdZAKaJ8CFDT2MnHHmZFCkkrODOoU81PN3HXnTVs80tiQyUdmOgqJfJ7ho03m/H/7TfOaHVLNhxhq7NvCRV3H5Rj9n6H9/V/vNzHQbNTNYONY0d1Agwc5G0A5NMrQ5FsXcyXoxbkPT0nz/fcx7QJ2ixKgN4TXoJvgpp9Oy5JzLrdXr3y4sIdBr/wYzYXGFhhCdp1gOUPj3ZPDBaW0z8cOP3Vv9KLXOlsJbhRA3H0bxeqxHjcjn+HbQwJjFjU3dQMSCmtJ8r/t3vHzjkbBH7NT9AMmxRvB+I3N9bzL/bw1dKGxhqP78fWY/JtNS6J1i5ntQUlkWK2dR2O1o9+2s+U/28Gjc3Xwj/4LlvyFYJYAiZtRUq5HGwYutN8SEdbWnaHZ1ku2+KqhHWQtGNQfIJ5ymQYEaYD3qm4e0Oyfc3d/EGEk0ZDphhspCFHjkq8wTSHtB5wAKKQfx5lBv2Kwnc+JF37rUMUUg6tT1GF9KUa1cHfu7pT1Ks8OMzPO4zt5ibHD7xEdnVu5ejqRhMJ44Gw+o1hOAK00Mv8WP0jnzbFYXunamBaNA5DNNOaFVBVOvp9QIjbdmTlNk+J+E9b1nsPDnXTXFmxW1zsN12c/YEpmXy7MWaFO3r9CdwqCTTaYn8jP7OMlnmsGpoqcVIOIjPNiLXxsWcFCpO9q4+jMqq1lnHsNsaGB6Eov2K09Y9dM8J0y3Bf6C1IhQklT0mhCw4CILsBN9OZK/X29pNnP8Er6sFe82/6r/mqTv7TAu0q9wwOAn7gFXNjjSSiUqnJtGo9fQPDoALpSktPyr/QsTkgOEnqcaLb6ji9DjfOF0w/UjzYs2OiaeMxmsAiSWnGeRmTjPRg0e2JqAAAAAElFTkSuQmCC'/>" +
                        "</div>" +
                        "<div class='content-desc-whatsapp' style = 'padding-top: 4px !important;'>" + store?.whatsapp + "</div>" +
                        "</div>"
            }
            else-> ""
        }

        // The order is header, contact wrapper, Instagram, then WhatsApp, followed by the closing
        // tags.
        val htmlHeaderTotal = htmlHeader + cardSocialMedia + socialMedia + whatsApp + "</div><!--</figure>--></div></br>"

        return htmlHeaderTotal.replace("#","")
    }

    /**
     * Returns the stock-category phrase padded toward 94 characters. Categories are listed only
     * when withValueCateg is exactly 1. Otherwise the result is just padding.
     */
    fun AdjustAvailableStock(typeProduct: TypeProduct, product: Product, onlyWithStock: Boolean): String {
        var ret: String = ""
        if (typeProduct.withValueCateg != null && typeProduct.withValueCateg == 1) {
            // onlyWithStock is passed through to the stock query.
            val categories = StockType.findByProductWithStock(product.id.toString(), onlyWithStock)
            ret = ""
            // The counter detects the last category, which is joined with msg44 instead of a
            // comma.
            var count = 0
            for (category in categories) {
                // Sequence of branches: the first category gets the msg42 prefix. Later ones are
                // added only while the phrase plus the next name plus 5 stays within 94. Otherwise
                // msg43 is appended and the loop stops.
                count++

                if (ret == "")
                    ret = App.getString(R.string.pdf_util_msg42) + category.descCategoryValue!!
                else if (ret.length + category.descCategoryValue!!.length + 5 > 94) {
                    ret += " ${App.getString(R.string.pdf_util_msg43)}"
                    break
                }
                else if (count == categories.size) ret += " ${App.getString(R.string.pdf_util_msg44)} ${category.descCategoryValue!!}"
                else ret += ", ${category.descCategoryValue!!}"
            }

        }


        // Short phrases are padded with "&nbsp" strings, each 5 characters long. A 60-character
        // phrase gets 34 of them, adding 170 characters. With no categories, the result is 94 of
        // them.
        if (ret.length < 94){
            val tamAdd = 94 - ret.length
            ret = addSpaceHtml(ret, tamAdd)

        }else if(ret.length > 105){
            // Phrases longer than 105 characters are cut to 104. Lengths from 94 to 105 pass
            // unchanged.
            ret = ret.substring(0,104)
        }

        return ret.replace("#","")
    }

    /**
     * Appends the text "&nbsp" the given number of times. A count of zero or less leaves the text
     * as it is, since the range is empty.
     */
    fun addSpaceHtml(text: String, times: Int): String {
        var str = text
        (1..times).forEach { _ -> str += "&nbsp" }

        return str.replace("#","")
    }
}
