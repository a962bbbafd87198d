{
 "packageName": "com.music.funsounds",
 "code": "1.1.1",
 "active": "1",
 "description": "Yeni sürümde daha hızlı arama var.",
 "urltitle": "Güncellemek için dokun"
}