/*
 * Builds the fixed set of help entries shown as frequently asked questions, each holding one
 * question and its answer in English, Portuguese and Spanish. A single read-only property with a
 * custom getter builds the whole list on every read. For each entry it creates a Faq, gives it a
 * numeric id, stores one Question per language in its en, pt and es fields, then appends it. It
 * reuses two local variables for each entry in turn. Nothing is cached or shared between reads, so
 * each caller gets a fresh list of eight entries in the order written.
 */
package com.galrerio.role

object FaqRole {

    /**
     * Has no backing field, so the getter body runs on each read. Two reads return different list
     * objects with equal content, and editing one list or one of its Faq objects never changes
     * what the next read returns.
     */
    val list: List<Faq>
        get() {
            // Filled in source order, so list position follows the order below and not the id. For
            // example, the entry with id 9 ends up at index 6 and id 20 at index 7.
            val faqs = ArrayList<Faq>()

            // Reassigned for every entry, so each Faq must be added to the list before faq points
            // at the next one. After reassignment, the earlier object is only reachable through
            // the list.
            var faq: Faq
            // Declared nullable although every assignment below gives it a constructed Question.
            // Each value is stored into a language field right after it is assigned, so the next
            // assignment cannot overwrite an earlier language.
            var question: Question?

            faq = Faq()
            // Ids are set by hand and are not consecutive (1, 3, 4, 5, 6, 7, 9, 20), so lookups
            // should match on id rather than on position. Nothing here stops two entries from
            // sharing an id.
            faq.id = 1

            // Arguments in order are question text, answer text and a third value that is null
            // here. Across this list the third value is null for ids 1, 5 and 9 and a short label
            // for the other five.
            question = Question("Is there a PC?",
                """Unfortunately we only have versions for IOS and Android. The app for IOS is compatible with devices starting from Iphone 5S and all Ipads that have the minimum update to iOS 12. The android application is available from android version 8.1.""",
                null)
            // Each language field gets its own Question object. Within one entry, all three
            // languages agree on whether the third value is null, as here where all three are
            // null.
            faq.en = question

            question = Question("Existe versão para PC?",
                "Infelizmente só temos versões para IOS e Android. O aplicativo para IOS é compativel com aparelhos apartir do Iphone 5S e todos os Ipads que tenham a atualização mínima para IOS 12. O aplicativo para android esta disponivel a partir da versão 8.1 do android.",
                null)
            faq.pt = question

            question = Question("¿Hay una versión para PC?",
                "Desafortunadamente solo tenemos versiones para IOS e Android. La aplicación IOS es compatible con dispositivos a partir de Iphone 5S y todos los Ipads que tienen la actualización mínima a iOS 12. La aplicación de Android está disponible a partir de la versión de Android 8.1.",
                null)
            faq.es = question

            // Appended only after all three language fields are set, so every entry in the
            // returned list has en, pt and es filled.
            faqs.add(faq)


            faq = Faq()
            faq.id = 3

            // Unlike the raw triple-quoted answers, this answer is joined with + across source
            // lines. The result is still one line of text, and the trailing space at the end of
            // each piece is what keeps the words apart once the pieces join.
            question = Question("How do I subscribe to the premium version (Plus)?",
                "The premium version can be subscribed to the `My Loja Store Plus` " +
                        "option in the App Menu.",
                "SEE PREMIUM OPTIONS")
            faq.en = question

            question = Question("Como assino a versão premium(Plus)?",
                "A versão premium poderá ser assinada na opção `My Loja Store Plus` " +
                        "no Menu do aplicativo.",
                "VER OPÇÕES PREMIUM")
            faq.pt = question

            question = Question("¿Cómo me suscribo a la versión premium (Plus)?",
                "La versión premium se puede suscribir a la opción `My Loja Store Plus` " +
                        "en el menú de la aplicación.",
                "VER OPCIONES PREMIUM")
            faq.es = question

            faqs.add(faq)


            faq = Faq()
            faq.id = 4

            question = Question("How do I pay and what are the payment methods?",
                "The premium version can be subscribed to the `My Loja Store Plus` option in " +
                        "the App Menu. There are monthly, semi-annual and annual subscriptions. " +
                        "Subscription values depend on your region. The payment method is by Google " +
                        "Play itself and only payment methods available by Google itself are " +
                        "accepted. Application support by whatsapp has no autonomy to accept " +
                        "payments on any payment method.",
                "SEE PREMIUM OPTIONS")
            faq.en = question

            question = Question("Como faço o pagamento e quais as formas de pagamento?",
                "A versão premium poderá ser assinada na opção `My Loja Store Plus` " +
                        "no Menu do aplicativo. Existem assinaturas mensais, semestrais e anuais. " +
                        "Os valores da assinatura dependem da sua região. A forma de pagamento é " +
                        "pelo próprio Google Play e somente é aceito formas de pagamento " +
                        "disponíveis pela própria Google. O suporte do aplicativo pelo whatsapp " +
                        "não tem autonomia para aceitar pagamentos em qualquer meio de pagamento.",
                "VER OPÇÕES PREMIUM")
            faq.pt = question

            question = Question("¿Cómo pago y cuáles son los métodos de pago?",
                "La versión premium se puede suscribir a la opción `My Loja Store Plus` en el menú " +
                        "de la aplicación. Hay suscripciones mensuales, semestrales y anuales. Los " +
                        "valores de suscripción dependen de su región. El método de pago es de Google " +
                        "Play y solo acepta los métodos de pago disponibles por Google. El soporte " +
                        "de aplicaciones de WhatsApp no tiene autonomía para aceptar pagos en ningún " +
                        "método de pago.",
                "VER OPCIONES PREMIUM")
            faq.es = question

            faqs.add(faq)


            faq = Faq()
            faq.id = 5

            // The limits quoted in these answers (35 products and 10 sales, against 15000 sales
            // and 5000 active products) are only text. Nothing in this object reads or enforces
            // them, so changing them means editing the English, Portuguese and Spanish answers
            // together.
            question = Question("What is the difference between the free version and the " +
                    "Plus version?",
                """The free version can be used without time limit but has limits of 35 products and 10 sales per month. In the Plus version you can register up to 15000 different sales per month and 5000 active products (inactive products are unlimited).""",
                null)
            faq.en = question

            question = Question("Qual a diferença entre a versão grátis e a versão Plus?",
                "A versão gratuita poderá ser usada sem limite de tempo mas possui limites de " +
                        "35 produtos e 10 vendas ao mês. Na versão Plus você pode cadastrar " +
                        "até 15000 vendas diferentes ao mês e 5000 produtos ativos (produtos inativos são ilimitados).",
                null)
            faq.pt = question

            question = Question("¿Cuál es la diferencia entre la versión gratuita y la versión Plus?",
                "La versión gratuita se puede usar sin límite de tiempo, pero tiene límites de 35 " +
                        "productos y 10 ventas por mes. En la versión Plus puedes registrar hasta " +
                        "15000 ventas diferentes por mes y 5000 productos activos (los productos inactivos son ilimitados).",
                null)
            faq.es = question

            faqs.add(faq)


            faq = Faq()
            faq.id = 6

            // This answer repeats most of the payment paragraph from the entry with id 4. A
            // wording change in one usually belongs in the other too, in all three languages.
            question = Question("How much is a premium(Plus) subscription?",
                "There are monthly, semi-annual and annual subscriptions. Subscription " +
                        "values depend on your region. The payment method is by Google Play " +
                        "itself and only payment methods available by Google itself are " +
                        "accepted. Application support by whatsapp has no autonomy to " +
                        "accept payments on any payment method.",
                "SEE PREMIUM OPTIONS")
            faq.en = question

            question = Question("Quanto é a assinatura premium(Plus)?",
                "Existem assinaturas mensais, semestrais e anuais. Os valores da assinatura " +
                        "dependem da sua região. A forma de pagamento é pelo próprio Google Play " +
                        "e somente é aceito formas de pagamento disponíveis pelo próprio Google. " +
                        "O suporte do aplicativo pelo whatsapp não tem autonomia para aceitar " +
                        "pagamentos em qualquer meio de pagamento.",
                "VER OPÇÕES PREMIUM")
            faq.pt = question

            question = Question("¿Cuánto cuesta una suscripción premium(Plus)?",
                "Hay suscripciones mensuales, semestrales y anuales. Los valores de suscripción " +
                        "dependen de su región. El método de pago es de Google Play y solo acepta " +
                        "los métodos de pago disponibles por Google. El soporte de aplicaciones " +
                        "de WhatsApp no tiene autonomía para aceptar pagos en ningún método de " +
                        "pago.",
                "VER OPCIONES PREMIUM")
            faq.es = question

            faqs.add(faq)


            faq = Faq()
            faq.id = 7

            // The third value here is in title case and worded differently per language, unlike
            // the uppercase labels used by the premium and cancellation entries.
            question = Question("How to put the logo of my store?",
                "In the menu, under Store Settings, click on the image at the top of the screen " +
                        "to change your store logo. If you have not previously changed the image, " +
                        "the default image is for a house.",
                "Go Store Settings")
            faq.en = question

            question = Question("Como colocar a logo da minha loja?",
                "No menu, na opção configurações de loja, click na imagem no topo da tela " +
                        "para alterar o logo da sua loja. Caso não tenha sido alterado a imagem " +
                        "anteriormente, a imagem padrão é de uma casa.",
                "Ir Para Configurações")
            faq.pt = question

            question = Question("¿Cómo poner el logo de mi tienda?",
                "En el menú en Configuración de la tienda, haga clic en la imagen en la parte " +
                        "superior de la pantalla para cambiar el logotipo de su tienda. Si no ha " +
                        "cambiado previamente la imagen, la imagen predeterminada es para una casa.",
                "Ir a la Configuración")
            faq.es = question

            faqs.add(faq)


            faq = Faq()
            faq.id = 9

            question = Question("How do I access my store on other devices simultaneously?",
                "To use the application on two or more devices, you must look in the " +
                        "application menu for the option users and create new users. These " +
                        "created users will log into the other device with the created " +
                        "credentials. Do not use the same e-mail and password on two different " +
                        "cell phones. Each user needs to pay a subscription on the device they " +
                        "are going to use.",
                null)
            faq.en = question

            question = Question("Como acesso minha loja em outros dispositivos simultaneamente?",
                "Para utilizar o aplicativo em dois ou mais celulares você deve procurar no " +
                        "menu do aplicativo a opção usuários e criar novos usuários. Esses usuários " +
                        "criados irão fazer login no outro aparelho com as credenciais criadas. " +
                        "Não use o mesmo e-mail e senha em dois celulares diferentes. Cada usuário " +
                        "precisará pagar uma assinatura no aparelho que irá utilizar.",
                null)
            faq.pt = question

            question = Question("¿Cómo accedo a mi tienda en otros dispositivos simultáneamente?",
                "Para utilizar la aplicación en dos o más teléfonos móviles, debe buscar en " +
                        "el menú de la aplicación la opción usuarios y crear nuevos usuarios. " +
                        "Estos usuarios creados iniciarán sesión en el otro dispositivo con las " +
                        "credenciales creadas. No use el mismo correo electrónico y contraseña " +
                        "en dos teléfonos celulares diferentes. Cada usuario debe pagar una " +
                        "suscripción en el dispositivo que va a utilizar.",
                null)
            faq.es = question

            faqs.add(faq)

            faq = Faq()
            // Last entry. Its id jumps from 9 to 20, which nothing in this getter depends on.
            faq.id = 20

            question = Question("How to cancel my subscription?",
                    "Your subscription is made to your Google account. Click on the button below for instructions on how to cancel your subscription.",
                    "INSTRUCTIONS")
            faq.en = question

            question = Question("Como cancelar minha assinatura?",
                    "Sua assinatura é feita em sua conta do Google. Clique no botão abaixo para obter instruções sobre como cancelar sua assinatura.",
                    "INSTRUÇÕES")
            faq.pt = question

            question = Question("¿Cómo cancelar mi suscripción?",
                    "Su suscripción se realiza a su cuenta de Google. Haga clic en el botón a continuación para obtener instrucciones sobre cómo cancelar su suscripción.",
                    "INSTRUCCIONES")
            faq.es = question

            faqs.add(faq)

            // Exposed as List, so callers get no add or remove through that type. Because a new
            // list is built on every read, keeping a reference to the result is the only way to
            // avoid rebuilding all eight entries.
            return faqs
        }

}
