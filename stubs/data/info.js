{
 "text": "Aramak istediğin şarkının adını yaz ve Ara'ya dokun. Dinle ile hemen dinleyebilir, MP3 ya da MP4 ile indirebilirsin."
}