package whiz.u.library.data.entity

/**
 * One page of the notification inbox, cached per list id by NotificationInboxCache. Callers only
 * pass it on (NotificationInboxViewModel.notifications), so no field of the body is read.
 */
class Notifications
