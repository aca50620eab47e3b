package whiz.u.library.data.entity

/**
 * Answer of validating a ticket QR code. Callers only check that one arrived (data not null), so no
 * field of the body is read.
 */
class EventTicketTypeResponse
