package whiz.u.library.data.entity

/**
 * Answer of "v1/payments/truemoney/payments/code". Callers only check that one arrived, so no
 * field of the body is read.
 */
class TrueMoneyPaymentCode
