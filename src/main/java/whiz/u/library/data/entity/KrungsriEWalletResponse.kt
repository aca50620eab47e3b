package whiz.u.library.data.entity

/**
 * Answer of the Krungsri e-wallet calls (register, change PIN, close account, history url,
 * transfers). Screens only check that one arrived (data not null), so no field of the body is
 * read.
 */
class KrungsriEWalletResponse
