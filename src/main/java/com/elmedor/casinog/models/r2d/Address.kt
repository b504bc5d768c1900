package com.elmedor.casinog.models.r2d

/**
 * The address lookup's answer to an entered address: the address as it read it, and the known
 * addresses that match it, each with the id its whole address is fetched by.
 */
class Address(val enteredAddress: String = "", val suggestedAddresses: List<AddressDetails> = emptyList()) {
    class AddressDetails(val id: String = "", val text: String = "")
}
